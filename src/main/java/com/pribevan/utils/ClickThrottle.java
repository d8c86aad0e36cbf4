package com.pribevan.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 应用字体：当前选用的字体（未选用时为系统默认字体）
 */
public class ClickThrottle {
    private static ClickThrottle instance;
    private Typeface typeface = Typeface.DEFAULT;

    private ClickThrottle(Context context) {
    }

    public static synchronized ClickThrottle getInstance(Context context) {
        if (instance == null)
            instance = new ClickThrottle(context.getApplicationContext());
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
