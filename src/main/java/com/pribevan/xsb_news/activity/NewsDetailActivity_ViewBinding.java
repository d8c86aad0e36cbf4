/*
 * Connects NewsDetailActivity fields to views in a source tree and later disconnects them. The
 * constructor fills seven target fields and keeps the four clickable views found by clickOn, and
 * unbind nulls all of them and removes the click listeners, which is allowed only once.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

/**
 * All views are optional (the detail pages that extend this one lay out only some of them); the
 * bottom bar buttons that are present call target.onClick.
 */
public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View commentView;

  private View zanView;

  private View collectionView;

  private View bottomCommentView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    target.itl_comment = Utils.findOptionalViewAsType(source, R.id.itl_comment, "field 'itl_comment'", ImgTextLayout.class);
    target.itl_bottom_zan = Utils.findOptionalViewAsType(source, R.id.itl_bottom_zan, "field 'itl_bottom_zan'", ImgTextLayout.class);
    target.itl_collection = Utils.findOptionalViewAsType(source, R.id.itl_collection, "field 'itl_collection'", ImgTextLayout.class);
    target.rtv_bottom_comment = Utils.findOptionalViewAsType(source, R.id.rtv_bottom_comment, "field 'rtv_bottom_comment'", RoundTextView.class);
    target.ll_bottom = Utils.findOptionalViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.lv_loading = Utils.findOptionalViewAsType(source, R.id.lv_loading, "field 'lv_loading'", LoadingView.class);
    target.xrv_newsDetail = Utils.findOptionalViewAsType(source, R.id.xrv_newsDetail, "field 'xrv_newsDetail'", XRecyclerView.class);
    // The click views are found again and kept here, because unbind still needs them after the
    // target fields are cleared.
    commentView = clickOn(source, R.id.itl_comment, target);
    zanView = clickOn(source, R.id.itl_bottom_zan, target);
    collectionView = clickOn(source, R.id.itl_collection, target);
    bottomCommentView = clickOn(source, R.id.rtv_bottom_comment, target);
  }

  private static View clickOn(View source, int id, final NewsDetailActivity target) {
    View view = source.findViewById(id);
    if (view != null) {
      // A missing view is skipped and returned as null, which unbind also handles.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so the binding no longer holds the activity.
    this.target = null;

    target.itl_comment = null;
    target.itl_bottom_zan = null;
    target.itl_collection = null;
    target.rtv_bottom_comment = null;
    target.ll_bottom = null;
    target.lv_loading = null;
    target.xrv_newsDetail = null;

    // Listeners are detached so the views stop calling into the cleared activity.
    for (View view : new View[]{commentView, zanView, collectionView, bottomCommentView}) {
      if (view != null) view.setOnClickListener(null);
    }
    commentView = null;
    zanView = null;
    collectionView = null;
    bottomCommentView = null;
  }
}
