/*
 * Holds the app's UMeng setup as a chained builder: create makes the process-wide instance, and
 * each setter records a flag, the analytics options or a platform's keys and returns this. The
 * static helpers need no instance: isSupported checks that a platform's app is installed and
 * reports failures to a UMengListener, while onActivityResult and release forward to the
 * UMShareAPI of a context.
 */
package com.pribevan.umeng_tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pribevan.umeng_tools.common.AnalyticsType;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.common.UMengListener;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * UMeng 工具：初始化配置（各平台的 id 与密钥、统计设置），平台是否可用，分享结果回传与释放
 */
public class UMengTools {
    /**
     * Set only by create; getInstance returns null before create is called, and a second create
     * replaces the instance.
     */
    private static UMengTools instance;

    private final Application application;
    /**
     * Key arrays differ in length by platform: two entries for QQ and WeChat, three for Sina (key,
     * secret, redirect URL), and one for DingTalk.
     */
    private final Map<PlatformType, String[]> platformKeys = new HashMap<>();
    private boolean logEnabled;
    private boolean encryptEnabled;
    private boolean needAuthOn3rdLogin;
    /**
     * Auto tracking starts on; the other flags start false and the session timeout starts at 0.
     */
    private boolean analyticsAutoTrack = true;
    private long analyticsSessionTimeout;
    private AnalyticsType analyticsType = AnalyticsType.NORMAL;
    private boolean analyticsWithExceptions;

    private UMengTools(Application application) {
        this.application = application;
    }

    public static UMengTools create(Application application) {
        instance = new UMengTools(application);
        return instance;
    }

    public static UMengTools getInstance() {
        return instance;
    }

    public UMengTools setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public UMengTools setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
        return this;
    }

    public UMengTools setNeedAuthOn3rdLogin(boolean needAuthOn3rdLogin) {
        this.needAuthOn3rdLogin = needAuthOn3rdLogin;
        return this;
    }

    /**
     * QQ and QZone get the same id and key pair; a later call overwrites both entries.
     */
    public UMengTools setQQZone(String appId, String appKey) {
        platformKeys.put(PlatformType.QQ, new String[]{appId, appKey});
        platformKeys.put(PlatformType.QZONE, new String[]{appId, appKey});
        return this;
    }

    public UMengTools setWeixin(String appId, String appSecret) {
        platformKeys.put(PlatformType.WEIXIN, new String[]{appId, appSecret});
        platformKeys.put(PlatformType.WEIXIN_CIRCLE, new String[]{appId, appSecret});
        return this;
    }

    public UMengTools setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        platformKeys.put(PlatformType.SINA, new String[]{appKey, appSecret, redirectUrl});
        return this;
    }

    public UMengTools setDingDing(String appId) {
        platformKeys.put(PlatformType.DINGDING, new String[]{appId});
        return this;
    }

    public UMengTools setAnalyticsAutoTrack(boolean autoTrack) {
        this.analyticsAutoTrack = autoTrack;
        return this;
    }

    public UMengTools setAnalyticsSessionTimeout(long millis) {
        this.analyticsSessionTimeout = millis;
        return this;
    }

    public UMengTools setAnalyticsType(AnalyticsType type) {
        this.analyticsType = type;
        return this;
    }

    public UMengTools setAnalyticsWithExceptions(boolean withExceptions) {
        this.analyticsWithExceptions = withExceptions;
        return this;
    }

    /**
     * 平台的应用是否已安装；未安装时通知 listener.onNotSupported
     */
    public static boolean isSupported(Context context, PlatformType type, UMengListener listener) {
        // A null type counts as unsupported, and the short circuit keeps UMShareAPI from being
        // called.
        boolean supported = type != null && UMShareAPI.get(context).isInstall(context, type.getMedia());
        if (!supported && listener != null) {
            // The message is 未安装 followed by the platform name, for example 未安装微信 for WEIXIN; a
            // null type gives just 未安装.
            listener.onNotSupported(type, "未安装" + (type == null ? "" : type.getName()));
        }
        return supported;
    }

    /**
     * 在 Activity.onActivityResult 中调用，把平台的结果交给 UMeng
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Without this forwarding, platform results returned to the activity never reach
        // UMShareAPI.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public static void release(Context context) {
        UMShareAPI.get(context).release();
    }
}
