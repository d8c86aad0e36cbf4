/*
 * Static entry points that pass events and user info on to StatisticsManager.
 */
package com.pribevan.xsb_statistics;

/**
 * 统计入口，转给 StatisticsManager
 */
public class StatisticsUtils {
    public static void onEvent(StatisticsEvent event) {
        StatisticsManager.onEvent(event);
    }

    public static void onEvent(StatisticsBuilder builder) {
        // A null builder is skipped here; a null event is dropped later by StatisticsManager.
        if (builder != null)
            StatisticsManager.onEvent(builder.toEvent());
    }

    public static void setUser(String id, String name) {
        StatisticsManager.bindUser(id, name);
    }
}
