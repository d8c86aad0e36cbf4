/*
 * Binds the fragment's view fields to children of a root view and sends clicks on five of them to
 * the fragment's onClick. The constructor looks up each id and casts the view to the field's type.
 * It keeps the clickable views in its own fields so unbind can later detach their listeners.
 * unbind clears every bound field and listener and works once; binding runs on the UI thread once
 * the hierarchy exists.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.LoadingView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.widget.VrVideoExtraLayout;
import com.pribevan.xsb_news.R;

public class NewsDetailVerticalVideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind nulls it, which is how a second unbind is detected.
     */
    private NewsDetailVerticalVideoFragment target;

    /**
     * Clickable views are kept apart from the fragment's fields, so their listeners can still be
     * removed after those fields are nulled.
     */
    private View shareView;
    private View bottomZanView;
    private View commentView;
    private View videoContinueView;
    private View detailView;

    @UiThread
    public NewsDetailVerticalVideoFragment_ViewBinding(final NewsDetailVerticalVideoFragment target, View source) {
        this.target = target;

        // Throws an exception naming the field when the id is missing or has another type, so the
        // layout must contain every id bound here.
        target.vp_video = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vp_video'", VideoPlayerView.class);
        // The description names both the field and the method, so an error for a missing view
        // points at both uses.
        View view = Utils.findRequiredView(source, R.id.civ_share, "field 'civ_share' and method 'onClick'");
        target.civ_share = Utils.castView(view, R.id.civ_share, "field 'civ_share'", ImgTextLayout.class);
        shareView = view;
        // DebouncingOnClickListener drops further clicks until a re-enable posted to the main
        // thread has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners share this one handler, so the fragment tells the clicks
                // apart by view id.
                target.onClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", ImageView.class);
        // Bound as a plain View, so no type check applies.
        target.ll_videoExtra = Utils.findRequiredView(source, R.id.ll_videoExtra, "field 'll_videoExtra'");
        target.vr_layout = Utils.findRequiredViewAsType(source, R.id.vr_layout, "field 'vr_layout'", VrVideoExtraLayout.class);
        target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
        View view1 = Utils.findRequiredView(source, R.id.itl_bottom_zan, "field 'itl_bottom_zan' and method 'onClick'");
        target.itl_bottom_zan = Utils.castView(view1, R.id.itl_bottom_zan, "field 'itl_bottom_zan'", ImgTextLayout.class);
        bottomZanView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.itl_comment, "field 'itl_comment' and method 'onClick'");
        target.itl_comment = Utils.castView(view2, R.id.itl_comment, "field 'itl_comment'", ImgTextLayout.class);
        commentView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rtv_messageTitle = Utils.findRequiredViewAsType(source, R.id.rtv_messageTitle, "field 'rtv_messageTitle'", TextView.class);
        target.rtv_message = Utils.findRequiredViewAsType(source, R.id.rtv_message, "field 'rtv_message'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue' and method 'onClick'");
        target.rtv_VideoContinue = Utils.castView(view3, R.id.rtv_VideoContinue, "field 'rtv_VideoContinue'", TextView.class);
        videoContinueView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fl_VrVideo = Utils.findRequiredViewAsType(source, R.id.fl_VrVideo, "field 'fl_VrVideo'", FrameLayout.class);
        target.ll_zanPingLunShare = Utils.findRequiredView(source, R.id.ll_zanPingLunShare, "field 'll_zanPingLunShare'");
        target.ll_videoTextContent = Utils.findRequiredView(source, R.id.ll_videoTextContent, "field 'll_videoTextContent'");
        target.tv_Time = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tv_Time'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.rtv_detail, "field 'rtv_detail' and method 'onClick'");
        target.rtv_detail = Utils.castView(view4, R.id.rtv_detail, "field 'rtv_detail'", TextView.class);
        detailView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field name differs from the id: lv_loading is bound to R.id.loadingView.
        target.lv_loading = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'lv_loading'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailVerticalVideoFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field, so the binding counts as unbound from here on.
        this.target = null;

        target.vp_video = null;
        target.civ_share = null;
        target.tv_title = null;
        target.img_thumb = null;
        target.ll_videoExtra = null;
        target.vr_layout = null;
        target.img_play = null;
        target.itl_bottom_zan = null;
        target.itl_comment = null;
        target.rtv_messageTitle = null;
        target.rtv_message = null;
        target.rtv_VideoContinue = null;
        target.fl_VrVideo = null;
        target.ll_zanPingLunShare = null;
        target.ll_videoTextContent = null;
        target.tv_Time = null;
        target.rtv_detail = null;
        target.lv_loading = null;

        // The anonymous listeners capture the fragment, so detaching them drops those references
        // along with the views.
        shareView.setOnClickListener(null);
        shareView = null;
        bottomZanView.setOnClickListener(null);
        bottomZanView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        videoContinueView.setOnClickListener(null);
        videoContinueView = null;
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
