package com.pribevan.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {
    private static final String TAG = "XSB";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
