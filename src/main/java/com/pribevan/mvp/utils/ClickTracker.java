/*
 * Flags clicks that come too soon after the last accepted one, with one timestamp shared by all
 * callers.
 */
package com.pribevan.mvp.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickTracker {
    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上次有效点击不到 MIN_INTERVAL 时为重复点击
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // A rejected click leaves lastClickTime unchanged, so clicks at 1000, 1300 and 1550 give
        // false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }
}
