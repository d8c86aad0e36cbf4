/*
 * Pairs each supported platform with a display name, used in messages, and with its UMeng
 * SHARE_MEDIA.
 */
package com.pribevan.umeng_tools.common;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方平台
 */
public enum PlatformType {
    WEIXIN("微信", SHARE_MEDIA.WEIXIN),
    WEIXIN_CIRCLE("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ("QQ", SHARE_MEDIA.QQ),
    QZONE("QQ空间", SHARE_MEDIA.QZONE),
    SINA("新浪微博", SHARE_MEDIA.SINA),
    DINGDING("钉钉", SHARE_MEDIA.DINGTALK);

    private final String name;
    private final SHARE_MEDIA media;

    PlatformType(String name, SHARE_MEDIA media) {
        this.name = name;
        this.media = media;
    }

    public String getName() {
        return name;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    /**
     * Looks up the constant for a SHARE_MEDIA with a linear search and returns null when none
     * matches. It sits beside the enum's valueOf(String) and does not replace it.
     */
    public static PlatformType valueOf(SHARE_MEDIA media) {
        for (PlatformType type : values()) {
            if (type.media == media) return type;
        }
        return null;
    }
}
