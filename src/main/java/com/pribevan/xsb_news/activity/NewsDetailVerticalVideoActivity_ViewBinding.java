/*
 * Binds the vertical video page's player, thumbnail, text, share and VR views onto the activity in
 * one constructor. Every lookup here is required, so a layout missing any id throws during
 * binding. The detail, continue and back views are also kept in private fields only so unbind can
 * detach their listeners. The back button has no activity field at all. unbind nulls the fields,
 * detaches the three listeners, then calls the base unbind.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.widget.VrVideoExtraLayout;
import com.pribevan.xsb_news.R;

/**
 * Binds the vertical video page's views and routes clicks on detail, back and continue to
 * target.onClick; the base class binds the inherited views first.
 */
public class NewsDetailVerticalVideoActivity_ViewBinding extends NewsDetailActivity_ViewBinding {
  /**
   * This is nulled by unbind and checked so a second unbind fails.
   */
  private NewsDetailVerticalVideoActivity target;

  /**
   * Kept only so unbind can remove the listener it was given.
   */
  private View detailView;

  private View backView;

  private View videoContinueView;

  @UiThread
  public NewsDetailVerticalVideoActivity_ViewBinding(NewsDetailVerticalVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailVerticalVideoActivity_ViewBinding(final NewsDetailVerticalVideoActivity target, View source) {
    // The base class binds its views before these.
    super(target, source);

    this.target = target;

    View view;
    target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", ImageView.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
    target.vp_video = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vp_video'", VideoPlayerView.class);
    // One local variable is reused for each clickable view. The view is found, cast into its
    // field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.rtv_detail, "field 'rtv_detail' and method 'onClick'");
    // castView throws if rtv_detail is not a TextView.
    target.rtv_detail = Utils.castView(view, R.id.rtv_detail, "field 'rtv_detail'", TextView.class);
    detailView = view;
    // The debouncing listener drops a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.civ_share = Utils.findRequiredViewAsType(source, R.id.civ_share, "field 'civ_share'", ImgTextLayout.class);
    target.vr_layout = Utils.findRequiredViewAsType(source, R.id.vr_layout, "field 'vr_layout'", VrVideoExtraLayout.class);
    // These three are bound as plain Views with no type check.
    target.ll_videoExtra = Utils.findRequiredView(source, R.id.ll_videoExtra, "field 'll_videoExtra'");
    target.ll_videoTextContent = Utils.findRequiredView(source, R.id.ll_videoTextContent, "field 'll_videoTextContent'");
    target.ll_zanPingLunShare = Utils.findRequiredView(source, R.id.ll_zanPingLunShare, "field 'll_zanPingLunShare'");
    target.tv_Time = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tv_Time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue' and method 'onClick'");
    target.rtv_VideoContinue = Utils.castView(view, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue'", TextView.class);
    videoContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fl_VrVideo = Utils.findRequiredViewAsType(source, R.id.fl_VrVideo, "field 'fl_VrVideo'", FrameLayout.class);
    target.rtv_message = Utils.findRequiredViewAsType(source, R.id.rtv_message, "field 'rtv_message'", TextView.class);
    target.rtv_messageTitle = Utils.findRequiredViewAsType(source, R.id.rtv_messageTitle, "field 'rtv_messageTitle'", TextView.class);
    // img_back is stored only in backView. Its taps still reach target.onClick, where it must be
    // told apart by id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailVerticalVideoActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_thumb = null;
    target.img_play = null;
    target.vp_video = null;
    target.rtv_detail = null;
    target.civ_share = null;
    target.vr_layout = null;
    target.ll_videoExtra = null;
    target.ll_videoTextContent = null;
    target.ll_zanPingLunShare = null;
    target.tv_Time = null;
    target.tv_title = null;
    target.rtv_VideoContinue = null;
    target.fl_VrVideo = null;
    target.rtv_message = null;
    target.rtv_messageTitle = null;

    // The listeners are removed so the retained views no longer refer to the activity.
    detailView.setOnClickListener(null);
    detailView = null;
    videoContinueView.setOnClickListener(null);
    videoContinueView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base views are cleared last.
    super.unbind();
  }
}
