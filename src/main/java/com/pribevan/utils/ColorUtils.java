/*
 * Returns a color with the same red, green and blue channels and an alpha taken from a 0–1
 * fraction, clamped, then scaled to 0–255.
 */
package com.pribevan.utils;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtils {
    /**
     * 以 alpha（0~1）替换颜色的透明度
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb((int) (Math.max(0f, Math.min(1f, alpha)) * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
