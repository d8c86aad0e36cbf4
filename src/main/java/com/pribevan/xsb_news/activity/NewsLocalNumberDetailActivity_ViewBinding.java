/*
 * Wires the local-number detail activity's content recycler view, placeholder view and loading
 * view fields to views found under a source view, and clears them on unbind. The one-argument
 * constructor searches the window's decor view, and a binding can be unbound only once.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.widget.NewsListPlaceholderView;
import com.pribevan.xsb_news.R;

public class NewsLocalNumberDetailActivity_ViewBinding implements Unbinder {
  private NewsLocalNumberDetailActivity target;

  @UiThread
  public NewsLocalNumberDetailActivity_ViewBinding(NewsLocalNumberDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsLocalNumberDetailActivity_ViewBinding(NewsLocalNumberDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type.
    target.xrl_content = Utils.findRequiredViewAsType(source, R.id.xrl_content, "field 'xrl_content'", XRecyclerView.class);
    target.npv_placeHolder = Utils.findRequiredViewAsType(source, R.id.npv_placeHolder, "field 'npv_placeHolder'", NewsListPlaceholderView.class);
    target.lv_loading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lv_loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsLocalNumberDetailActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrl_content = null;
    target.npv_placeHolder = null;
    target.lv_loading = null;
  }
}
