/*
 * Runs a third-party login as a chained call. to and callback set the platform and the listener,
 * then login checks that the platform's app is installed and asks UMShareAPI for the platform's
 * user info. Each UMeng callback is passed to the listener with the chosen PlatformType, and a
 * completed result is wrapped in a UMengOAuthUserInfo.
 */
package com.pribevan.umeng_tools.oauth;

import android.app.Activity;
import android.content.Context;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;
import com.pribevan.umeng_tools.oauth.listener.UMengOAuthListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权登录：new UMengOAuth(activity).to(平台).callback(回调).login()
 */
public class UMengOAuth {
    private final Context context;
    private PlatformType platformType;
    private UMengOAuthListener listener;

    public UMengOAuth(Context context) {
        this.context = context;
    }

    public UMengOAuth to(PlatformType platformType) {
        this.platformType = platformType;
        return this;
    }

    public UMengOAuth callback(UMengOAuthListener listener) {
        this.listener = listener;
        return this;
    }

    public void login() {
        // A missing app, or no platform set, ends here once the listener has heard onNotSupported;
        // below this line platform is not null.
        if (!UMengTools.isSupported(context, platformType, listener)) return;
        // The context is cast to Activity here, so it must be one.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platformType.getMedia(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // The listener is called without null checks, so callback must be set before
                // login.
                listener.onStart(platformType);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                listener.onComplete(platformType, new UMengOAuthUserInfo(data));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                listener.onError(platformType, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel(platformType);
            }
        });
    }
}
