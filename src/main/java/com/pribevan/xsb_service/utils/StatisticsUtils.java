/*
 * Thin wrappers that create a StatisticsEvent and pass it on to the statistics library's onEvent,
 * so service code calls only this class.
 */
package com.pribevan.xsb_service.utils;

import com.pribevan.xsb_statistics.StatisticsEvent;

/**
 * 服务页的统计事件
 */
public class StatisticsUtils {

    public static StatisticsEvent getBuilder(String eventName, String eventId, String eventCode, String pageName) {
        return StatisticsEvent.create(eventName, eventId, eventCode, pageName);
    }

    public static void onEvent(StatisticsEvent event) {
        com.pribevan.xsb_statistics.StatisticsUtils.onEvent(event);
    }
}
