/*
 * Binds the place-number list fragment's list, title image frame, background image and
 * empty-content view, and clears them on unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class NewsLocalNumberListFragment_ViewBinding implements Unbinder {
  private NewsLocalNumberListFragment target;

  @UiThread
  public NewsLocalNumberListFragment_ViewBinding(NewsLocalNumberListFragment target, View source) {
    this.target = target;

    // Only xrv_data and img_bg are cast to a type; fl_titleImg and rtv_noContent are bound as
    // plain View.
    target.xrv_data = Utils.findRequiredViewAsType(source, R.id.xrv_data, "field 'xrv_data'", RecyclerView.class);
    // findRequiredView throws when the id is missing, so all four views must exist in the layout.
    target.fl_titleImg = Utils.findRequiredView(source, R.id.fl_titleImg, "field 'fl_titleImg'");
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.rtv_noContent = Utils.findRequiredView(source, R.id.rtv_noContent, "field 'rtv_noContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsLocalNumberListFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv_data = null;
    target.fl_titleImg = null;
    target.img_bg = null;
    target.rtv_noContent = null;
  }
}
