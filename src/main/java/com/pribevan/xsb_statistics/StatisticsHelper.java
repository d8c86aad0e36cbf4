/*
 * Static shortcuts for setting the statistics user, reading the device id and sending a show
 * event.
 */
package com.pribevan.xsb_statistics;

/**
 * 统计的用户信息
 */
public class StatisticsHelper {
    public static void setUserInfo(String id, String name) {
        StatisticsManager.bindUser(id, name);
    }

    public static String getDeviceId(android.content.Context context) {
        return com.pribevan.xsb_core_net.config.MyDeviceInfo.getDeviceId();
    }

    /**
     * 上报一条 SHW 事件：用户、设备、稿件、应用 key、附加 url 与稿件地址
     */
    public static void sendEvent(String event, String userId, String deviceId, String articleId, String appKey,
                                 String p1, String url, String p2, String p3, String p4, String articleUrl) {
        // The event name serves as both name and eventId, with type "SHW" and no page;
        // StatisticsManager.onEvent then adds userID before logging.
        StatisticsManager.onEvent(StatisticsEvent.create(event, event, "SHW", null)
                .addParam("userId", userId).addParam("deviceId", deviceId).addParam("articleId", articleId)
                .addParam("appKey", appKey).addParam("url", url).addParam("articleUrl", articleUrl));
    }
}
