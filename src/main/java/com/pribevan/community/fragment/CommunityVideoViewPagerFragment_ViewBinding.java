/*
 * Binds the pager fragment's finish text, swipe-refresh layout, loading view and lv_more view from
 * the given root, and nulls them all on unbind.
 */
package com.pribevan.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news.R;

public class CommunityVideoViewPagerFragment_ViewBinding implements Unbinder {
  private CommunityVideoViewPagerFragment target;

  @UiThread
  public CommunityVideoViewPagerFragment_ViewBinding(CommunityVideoViewPagerFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or has the wrong type, so the
    // layout must contain all four views.
    target.rtv_finish = Utils.findRequiredViewAsType(source, R.id.rtv_finish, "field 'rtv_finish'", TextView.class);
    target.srl_layout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SwipeRefreshLayout.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadingView.class);
    target.lv_more = Utils.findRequiredViewAsType(source, R.id.lv_more, "field 'lv_more'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityVideoViewPagerFragment target = this.target;
    // Calling unbind twice throws rather than clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.rtv_finish = null;
    target.srl_layout = null;
    target.loadView = null;
    target.lv_more = null;
  }
}
