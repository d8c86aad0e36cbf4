/*
 * Base for share builders. platform and callback are set by chained calls. share then checks that
 * the platform's app is installed, builds a UMeng ShareAction for the platform, lets the subclass
 * add media through withMedia, and starts the share. UMeng's callbacks are mapped back to the
 * chosen PlatformType, and each one first checks that a listener is set.
 */
package com.pribevan.umeng_tools.share.builder;

import android.app.Activity;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享内容构建：指定平台与回调后 share() 交给 UMeng 分享
 */
public abstract class UMengShareBuilder {
    protected final Activity activity;
    protected PlatformType platform;
    protected UMengShareListener listener;

    protected UMengShareBuilder(Activity activity) {
        this.activity = activity;
    }

    public UMengShareBuilder platform(PlatformType platform) {
        this.platform = platform;
        return this;
    }

    public UMengShareBuilder callback(UMengShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 把分享内容放进 action
     */
    protected abstract void withMedia(ShareAction action);

    public void share() {
        // Stops after onNotSupported when the app is missing or no platform was set, so platform
        // is not null below.
        if (!UMengTools.isSupported(activity, platform, listener)) return;
        ShareAction action = new ShareAction(activity).setPlatform(platform.getMedia());
        // Media is added before the callback is set and share runs, so subclasses only have to
        // fill in the action.
        withMedia(action);
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (listener != null) listener.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (listener != null) listener.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                // A null throwable is passed on as a null message.
                if (listener != null) listener.onError(platform, throwable == null ? null : throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (listener != null) listener.onCancel(platform);
            }
        }).share();
    }
}
