/*
 * Connects SplashActivity's fields to the views in its layout, wires two click targets to the
 * activity's onClick, and undoes all of it in unbind. The constructor looks up each view by id
 * inside the source view and fails with the given description if one is missing. It keeps the two
 * clickable views so unbind can remove their listeners. Each binding can be unbound once: the
 * first unbind clears target, so a second call throws.
 */
package com.pribevan.xsb_splash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.CircleImageView;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_splash.R;

/**
 * Binds the views of SplashActivity and its two click targets (the ad area and the countdown).
 */
public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private SplashActivity target;
    /**
     * Kept only so unbind can detach the click listener from the view_tran view.
     */
    private View viewViewTran;
    /**
     * Kept only so unbind can detach the click listener from the countdown view.
     */
    private View viewRtvCountdown;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Binds against the window's decor view, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.civ_ad_image = Utils.findRequiredViewAsType(source, R.id.civ_ad_image, "field 'civ_ad_image'", CircleImageView.class);
        // Looked up as a plain View with no type cast, unlike the other fields.
        target.civ_bottomLogo = Utils.findRequiredView(source, R.id.civ_bottomLogo, "field 'civ_bottomLogo'");
        target.civ_logo = Utils.findRequiredViewAsType(source, R.id.civ_logo, "field 'civ_logo'", ImageView.class);
        target.img_BottomTop = Utils.findRequiredViewAsType(source, R.id.img_BottomTop, "field 'img_BottomTop'", ImageView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.rl_launch = Utils.findRequiredViewAsType(source, R.id.rl_launch, "field 'rl_launch'", RelativeLayout.class);
        target.rl_splash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rl_splash'", RelativeLayout.class);
        target.rtv_app_slogan = Utils.findRequiredViewAsType(source, R.id.rtv_app_slogan, "field 'rtv_app_slogan'", RoundTextView.class);
        target.rtv_app_title = Utils.findRequiredViewAsType(source, R.id.rtv_app_title, "field 'rtv_app_title'", RoundTextView.class);
        // The countdown view is both a field and a click target, so it is found once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.rtv_countdown, "field 'rtv_countdown' and method 'onClick'");
        target.rtv_countdown = Utils.castView(view, R.id.rtv_countdown, "field 'rtv_countdown'", RoundTextView.class);
        viewRtvCountdown = view;
        // The ad area and the countdown share one onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rtv_preload = Utils.findRequiredViewAsType(source, R.id.rtv_preload, "field 'rtv_preload'", RoundTextView.class);
        target.video_View = Utils.findRequiredViewAsType(source, R.id.video_View, "field 'video_View'", VideoPlayerView.class);
        // view_tran gets no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.view_tran, "method 'onClick'");
        viewViewTran = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a later unbind sees null and throws instead of running the
        // clean-up twice.
        this.target = null;

        target.civ_ad_image = null;
        target.civ_bottomLogo = null;
        target.civ_logo = null;
        target.img_BottomTop = null;
        target.ll_bottom = null;
        target.rl_launch = null;
        target.rl_splash = null;
        target.rtv_app_slogan = null;
        target.rtv_app_title = null;
        target.rtv_countdown = null;
        target.rtv_preload = null;
        target.video_View = null;

        // Removing the listeners means the views no longer reach the activity through the
        // anonymous listener objects.
        viewRtvCountdown.setOnClickListener(null);
        viewRtvCountdown = null;
        viewViewTran.setOnClickListener(null);
        viewViewTran = null;
    }
}
