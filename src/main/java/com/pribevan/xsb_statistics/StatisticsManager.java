/*
 * Keeps the current user, channel and device id in static fields and logs each reported event.
 * Every method is synchronized on the class, so updates and reads from different threads do not
 * interleave.
 */
package com.pribevan.xsb_statistics;

import android.util.Log;

/**
 * 统计：当前用户与上报的事件（记入日志）
 */
public class StatisticsManager {
    private static final String TAG = "Statistics";
    private static String userId;
    private static String userName;
    private static String channel;
    private static String deviceId;

    /**
     * 统计初始化：记下渠道与设备号
     */
    public static synchronized void init(StatisticsApplication application, String channel, String deviceId, boolean debug) {
        StatisticsManager.channel = channel;
        StatisticsManager.deviceId = deviceId;
        // The debug flag only changes the logged text here.
        Log.d(TAG, "init " + application.getPackageName() + " " + channel + " " + deviceId + (debug ? " debug" : ""));
    }

    public static synchronized void bindUser(String id, String name) {
        userId = id;
        userName = name;
        Log.d(TAG, "user " + id + " " + name);
    }

    public static synchronized void onEvent(StatisticsEvent event) {
        if (event == null) return;
        // Adds the bound user as "userID" unless the event already has that key; a present key is
        // kept even when its value is null.
        event.putParam("userID", event.params.containsKey("userID") ? event.params.get("userID") : userId);
        Log.d(TAG, event.toString());
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized String getUserName() {
        return userName;
    }
}
