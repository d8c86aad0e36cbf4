/*
 * Wires the activity's horizontal XRecyclerView and LoadingView fields to views found under a
 * source view, and nulls them again on unbind. The one-argument constructor searches the window's
 * decor view.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsHorizontalListActivity_ViewBinding implements Unbinder {
  private NewsHorizontalListActivity target;

  @UiThread
  public NewsHorizontalListActivity_ViewBinding(NewsHorizontalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsHorizontalListActivity_ViewBinding(NewsHorizontalListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mRvHorizontal = Utils.findRequiredViewAsType(source, R.id.rv_horizontal, "field 'mRvHorizontal'", XRecyclerView.class);
    target.mLvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLvLoading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsHorizontalListActivity target = this.target;
    // Unbinding twice throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHorizontal = null;
    target.mLvLoading = null;
  }
}
