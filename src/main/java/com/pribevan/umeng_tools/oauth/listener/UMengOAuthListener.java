/*
 * Login callbacks, each given the PlatformType chosen on UMengOAuth; onComplete receives the user
 * info and onError the error message.
 */
package com.pribevan.umeng_tools.oauth.listener;

import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.common.UMengListener;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;

/**
 * 第三方授权登录回调
 */
public interface UMengOAuthListener extends UMengListener {
    void onStart(PlatformType platformType);

    void onComplete(PlatformType platformType, UMengOAuthUserInfo userInfo);

    void onError(PlatformType platformType, String errorMsg);

    void onCancel(PlatformType platformType);
}
