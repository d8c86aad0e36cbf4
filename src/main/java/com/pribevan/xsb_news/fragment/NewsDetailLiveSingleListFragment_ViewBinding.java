/*
 * Binds the list fragment's recycler view and loading view from an inflated view, and clears both
 * fields on unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsDetailLiveSingleListFragment_ViewBinding implements Unbinder {
  private NewsDetailLiveSingleListFragment target;

  @UiThread
  public NewsDetailLiveSingleListFragment_ViewBinding(NewsDetailLiveSingleListFragment target,
      View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of the wrong type throws, and the message
    // names the field.
    target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", XRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailLiveSingleListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_content = null;
    target.loadingView = null;
  }
}
