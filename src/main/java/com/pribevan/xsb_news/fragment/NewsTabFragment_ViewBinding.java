/*
 * Binds NewsTabFragment's list, loading, pager, web and tab views. Each lookup is optional, so one
 * binding serves layouts that lack some of these parts; NewsLiveTabFragment_ViewBinding builds on
 * it.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class NewsTabFragment_ViewBinding implements Unbinder {
  private NewsTabFragment target;

  @UiThread
  public NewsTabFragment_ViewBinding(NewsTabFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves a field null when its id is absent, so code using these fields
    // must check for null.
    target.xrv_news_tab = Utils.findOptionalViewAsType(source, R.id.xrv_news_tab, "field 'xrv_news_tab'", com.pribevan.view.xrecyclerview.XRecyclerView.class);
    target.lv_loading = Utils.findOptionalViewAsType(source, R.id.lv_loading, "field 'lv_loading'", com.pribevan.view.LoadingView.class);
    target.pb_load = Utils.findOptionalViewAsType(source, R.id.pb_load, "field 'pb_load'", android.widget.ProgressBar.class);
    target.mvp_news = Utils.findOptionalViewAsType(source, R.id.mvp_news, "field 'mvp_news'", android.support.v4.view.ViewPager.class);
    target.npv_placeHolder = Utils.findOptionalViewAsType(source, R.id.npv_placeHolder, "field 'npv_placeHolder'", com.pribevan.widget.NewsListPlaceholderView.class);
    target.fl_recylerView = Utils.findOptionalViewAsType(source, R.id.fl_recylerView, "field 'fl_recylerView'", android.widget.FrameLayout.class);
    target.bwv_news_tab = Utils.findOptionalViewAsType(source, R.id.bwv_news_tab, "field 'bwv_news_tab'", com.pribevan.view.webview.BaseWebView.class);
    target.fl_web = Utils.findOptionalViewAsType(source, R.id.fl_web, "field 'fl_web'", android.widget.FrameLayout.class);
    target.fl_tab = Utils.findOptionalViewAsType(source, R.id.fl_tab, "field 'fl_tab'", android.widget.FrameLayout.class);
    // These ViewStubs stay uninflated until the fragment inflates them, so the bound fields point
    // at the stubs, not at their contents.
    target.vs_secondTabFragment = Utils.findOptionalViewAsType(source, R.id.vs_secondTabFragment, "field 'vs_secondTabFragment'", android.view.ViewStub.class);
    target.vs_homeTabFragment = Utils.findOptionalViewAsType(source, R.id.vs_homeTabFragment, "field 'vs_homeTabFragment'", android.view.ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTabFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every optional field is cleared, including those that were never found.
    target.xrv_news_tab = null;
    target.lv_loading = null;
    target.pb_load = null;
    target.mvp_news = null;
    target.npv_placeHolder = null;
    target.fl_recylerView = null;
    target.bwv_news_tab = null;
    target.fl_web = null;
    target.fl_tab = null;
    target.vs_secondTabFragment = null;
    target.vs_homeTabFragment = null;
  }
}
