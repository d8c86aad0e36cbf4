/*
 * Binds the live news detail screen's views onto fields of NewsDetailLiveActivity and routes taps
 * on twelve of them to the activity's single onClick method. The constructor looks up each view by
 * id under a root view, checks its type, and stores it. For each clickable view it also keeps its
 * own reference and attaches a debouncing listener. unbind reverses this: it clears every activity
 * field and detaches each listener through the kept references. It may run only once per binding.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.LoadingView;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.widget.ChristmasView;
import com.pribevan.widget.MarqueeTextView;
import com.pribevan.xsb_news.R;

public class NewsDetailLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses this field being null to detect
   * a second call.
   */
  private NewsDetailLiveActivity activity;

  /**
   * Each of the twelve *View fields holds the same view that got a click listener in the
   * constructor, so unbind can still detach that listener after the activity's own field has been
   * cleared.
   */
  private View flLiveView;

  private View civTitleImgView;

  private View itlMsgNotifyView;

  private View llOpenView;

  private View civBackView;

  private View civShareView;

  private View rtvBottomCommentView;

  private View itlCommentView;

  private View itlBottomZanView;

  private View itlCollectionView;

  private View civOpenLiveView;

  private View rtvVideoContinueView;

  @UiThread
  public NewsDetailLiveActivity_ViewBinding(NewsDetailLiveActivity activity) {
    // Uses the window's decor view as the search root, so every id can sit anywhere in the
    // activity's content; this must run after the content view is set, or the first lookup fails.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailLiveActivity_ViewBinding(final NewsDetailLiveActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string only feeds the exception message raised when this id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.fl_live, "field 'fl_live' and method 'onClick'");
    // castView checks the found view against FrameLayout before assigning it, so a layout that
    // uses another class for this id fails here rather than at a later use.
    activity.fl_live = Utils.castView(view, R.id.fl_live, "field 'fl_live'", FrameLayout.class);
    flLiveView = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap reaches onClick once.
    // All twelve clickable views share the one onClick, which must tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // Views bound without a type argument, like this one, ll_video, ll_liveStatus and
    // ll_videoExtra, are stored as plain View and get no cast check.
    activity.fl_video = Utils.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    activity.rtv_marquee = Utils.findRequiredViewAsType(source, R.id.rtv_marquee, "field 'rtv_marquee'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.civ_titleImg, "field 'civ_titleImg' and method 'onClick'");
    activity.civ_titleImg = Utils.castView(view, R.id.civ_titleImg, "field 'civ_titleImg'", ImageView.class);
    civTitleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.rcv_album = Utils.findRequiredViewAsType(source, R.id.rcv_album, "field 'rcv_album'", RecyclerView.class);
    activity.rtv_currentTittle = Utils.findRequiredViewAsType(source, R.id.rtv_currentTittle, "field 'rtv_currentTittle'", TextView.class);
    activity.vpl_Live = Utils.findRequiredViewAsType(source, R.id.vpl_Live, "field 'vpl_Live'", VideoPlayerView.class);
    activity.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.itl_msgNotify, "field 'itl_msgNotify' and method 'onClick'");
    activity.itl_msgNotify = Utils.castView(view, R.id.itl_msgNotify, "field 'itl_msgNotify'", ImgTextLayout.class);
    itlMsgNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.ll_video = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    view = Utils.findRequiredView(source, R.id.ll_open, "field 'll_open' and method 'onClick'");
    // ll_open is clickable but is stored uncast, so the found view goes straight into the field.
    activity.ll_open = view;
    llOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_back, "field 'civ_back' and method 'onClick'");
    activity.civ_back = Utils.castView(view, R.id.civ_back, "field 'civ_back'", ImageView.class);
    civBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_share, "field 'civ_share' and method 'onClick'");
    activity.civ_share = Utils.castView(view, R.id.civ_share, "field 'civ_share'", ImageView.class);
    civShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", MyViewPager.class);
    activity.mvp_content = Utils.findRequiredViewAsType(source, R.id.mvp_content, "field 'mvp_content'", MyViewPager.class);
    activity.vtb_tabLayout = Utils.findRequiredViewAsType(source, R.id.vtb_tabLayout, "field 'vtb_tabLayout'", ViewPagerTabLayout.class);
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    activity.ll_liveStatus = Utils.findRequiredView(source, R.id.ll_liveStatus, "field 'll_liveStatus'");
    activity.rtv_countText = Utils.findRequiredViewAsType(source, R.id.rtv_countText, "field 'rtv_countText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_bottom_comment, "field 'rtv_bottom_comment' and method 'onClick'");
    activity.rtv_bottom_comment = Utils.castView(view, R.id.rtv_bottom_comment, "field 'rtv_bottom_comment'", TextView.class);
    rtvBottomCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itl_comment, "field 'itl_comment' and method 'onClick'");
    activity.itl_comment = Utils.castView(view, R.id.itl_comment, "field 'itl_comment'", ImgTextLayout.class);
    itlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itl_bottom_zan, "field 'itl_bottom_zan' and method 'onClick'");
    activity.itl_bottom_zan = Utils.castView(view, R.id.itl_bottom_zan, "field 'itl_bottom_zan'", ImgTextLayout.class);
    itlBottomZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.rtv_countTimeText = Utils.findRequiredViewAsType(source, R.id.rtv_countTimeText, "field 'rtv_countTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.itl_collection, "field 'itl_collection' and method 'onClick'");
    activity.itl_collection = Utils.castView(view, R.id.itl_collection, "field 'itl_collection'", ImgTextLayout.class);
    itlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_openLive, "field 'civ_openLive' and method 'onClick'");
    activity.civ_openLive = Utils.castView(view, R.id.civ_openLive, "field 'civ_openLive'", ImageView.class);
    civOpenLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.ll_videoExtra = Utils.findRequiredView(source, R.id.ll_videoExtra, "field 'll_videoExtra'");
    activity.rtv_messageTitle = Utils.findRequiredViewAsType(source, R.id.rtv_messageTitle, "field 'rtv_messageTitle'", TextView.class);
    activity.rtv_message = Utils.findRequiredViewAsType(source, R.id.rtv_message, "field 'rtv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue' and method 'onClick'");
    activity.rtv_VideoContinue = Utils.castView(view, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue'", TextView.class);
    rtvVideoContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // zan_view is the last lookup and is not clickable, so no listener reference is kept for it.
    activity.zan_view = Utils.findRequiredViewAsType(source, R.id.zan_view, "field 'zan_view'", ChristmasView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference and clears the field before touching anything else, so a second unbind
    // call finds null and throws instead of repeating the work.
    NewsDetailLiveActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // After these assignments the activity must not use its view fields until it is bound again.
    activity.fl_live = null;
    activity.fl_video = null;
    activity.rtv_marquee = null;
    activity.civ_titleImg = null;
    activity.rcv_album = null;
    activity.rtv_currentTittle = null;
    activity.vpl_Live = null;
    activity.ll_point = null;
    activity.itl_msgNotify = null;
    activity.ll_video = null;
    activity.ll_open = null;
    activity.civ_back = null;
    activity.civ_share = null;
    activity.vp_viewpager = null;
    activity.mvp_content = null;
    activity.vtb_tabLayout = null;
    activity.loadingView = null;
    activity.ll_liveStatus = null;
    activity.rtv_countText = null;
    activity.rtv_bottom_comment = null;
    activity.itl_comment = null;
    activity.itl_bottom_zan = null;
    activity.rtv_countTimeText = null;
    activity.itl_collection = null;
    activity.civ_openLive = null;
    activity.ll_videoExtra = null;
    activity.rtv_messageTitle = null;
    activity.rtv_message = null;
    activity.rtv_VideoContinue = null;
    activity.zan_view = null;

    // Listeners are removed through the kept references because the activity fields are already
    // null. Each anonymous listener captures the activity, so detaching it stops the view from
    // holding the activity.
    flLiveView.setOnClickListener(null);
    flLiveView = null;
    civTitleImgView.setOnClickListener(null);
    civTitleImgView = null;
    itlMsgNotifyView.setOnClickListener(null);
    itlMsgNotifyView = null;
    llOpenView.setOnClickListener(null);
    llOpenView = null;
    civBackView.setOnClickListener(null);
    civBackView = null;
    civShareView.setOnClickListener(null);
    civShareView = null;
    rtvBottomCommentView.setOnClickListener(null);
    rtvBottomCommentView = null;
    itlCommentView.setOnClickListener(null);
    itlCommentView = null;
    itlBottomZanView.setOnClickListener(null);
    itlBottomZanView = null;
    itlCollectionView.setOnClickListener(null);
    itlCollectionView = null;
    civOpenLiveView.setOnClickListener(null);
    civOpenLiveView = null;
    rtvVideoContinueView.setOnClickListener(null);
    rtvVideoContinueView = null;
  }
}
