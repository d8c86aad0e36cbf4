/*
 * Binds the comment list screen's four views onto the activity's fields and sends taps on the
 * bottom comment view to target.onClick. unbind clears them again. Every lookup is required, so a
 * layout missing any of these ids throws during binding.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsDetailCommentActivity_ViewBinding implements Unbinder {
  private NewsDetailCommentActivity target;

  private View bottomCommentView;

  @UiThread
  public NewsDetailCommentActivity_ViewBinding(NewsDetailCommentActivity target) {
    // The decor view is the search root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailCommentActivity_ViewBinding(final NewsDetailCommentActivity target, View source) {
    this.target = target;

    target.title_tag = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title_tag'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.article_comment_num = Utils.findRequiredViewAsType(source, R.id.article_comment_num, "field 'article_comment_num'", TextView.class);
    target.xrv_comment = Utils.findRequiredViewAsType(source, R.id.xrv_comment, "field 'xrv_comment'", XRecyclerView.class);
    bottomCommentView = Utils.findRequiredView(source, R.id.rtv_bottom_comment, "method 'onClick'");
    // The debouncing listener drops a quick repeat tap, so onClick is not run twice for one
    // gesture.
    bottomCommentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailCommentActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tag = null;
    target.tv_title = null;
    target.article_comment_num = null;
    target.xrv_comment = null;

    // The listener is removed so the view no longer refers to the activity through it.
    bottomCommentView.setOnClickListener(null);
    bottomCommentView = null;
  }
}
