/*
 * Forwards events to StatisticsUtils.onEvent unchanged.
 */
package com.pribevan.xsb_statistics;

/**
 * StatisticsUtils 的另一名字（设置页用它发事件）
 */
public class StatisticsUtil {

    public static void onEvent(StatisticsEvent event) {
        StatisticsUtils.onEvent(event);
    }
}
