/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.pribevan.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {
    public static final String TAG = "XSB";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
