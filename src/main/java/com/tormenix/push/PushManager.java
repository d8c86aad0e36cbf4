package com.tormenix.push;

import android.content.Context;

/**
 * 推送入口：init 记下配置（图标、回调、过滤页面），推送服务的消息经配置里的回调交给应用
 */
public class PushManager {
    private static Context context;
    private static PushConfig config;

    public static void init(Context context, PushConfig pushConfig) {
        PushManager.context = context.getApplicationContext();
        config = pushConfig;
    }
}
