/*
 * Connects EditNewTabFragment's recycler view, drag view and loading view from the inflated layout
 * to the fragment's fields, and clears them again on unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class EditNewTabFragment_ViewBinding implements Unbinder {
  private EditNewTabFragment target;

  @UiThread
  public EditNewTabFragment_ViewBinding(EditNewTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all three views.
    target.rlv_tabs = Utils.findRequiredViewAsType(source, R.id.rlv_tabs, "field 'rlv_tabs'", android.support.v7.widget.RecyclerView.class);
    target.v_viewDrag = Utils.findRequiredViewAsType(source, R.id.v_viewDrag, "field 'v_viewDrag'", com.pribevan.widget.ViewDragHelperView.class);
    target.lv_loading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lv_loading'", com.pribevan.view.LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNewTabFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views from a destroyed layout.
    target.rlv_tabs = null;
    target.v_viewDrag = null;
    target.lv_loading = null;
  }
}
