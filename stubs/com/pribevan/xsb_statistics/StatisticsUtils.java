package com.pribevan.xsb_statistics;

import android.util.Log;

/**
 * Stand-in for the app's statistics reporting service: events and page stays are written to the
 * log.
 */
public class StatisticsUtils {
    private static final String TAG = "Statistics";

    public static void onEvent(StatisticsBuilder builder) {
        if (builder != null)
            Log.i(TAG, "event " + builder);
    }

    public static void onPageStart(StatisticsBuilder builder) {
        if (builder != null)
            Log.i(TAG, "page start " + builder);
    }

    public static void onPageEnd(StatisticsBuilder builder, long stayMillis) {
        if (builder != null)
            Log.i(TAG, "page end " + builder + " stay=" + stayMillis + "ms");
    }
}
