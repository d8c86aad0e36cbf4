/*
 * Builds a solid-color GradientDrawable in code, with an optional stroke and its own radius for
 * each corner.
 */
package com.pribevan.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成背景
 */
public class DrawableUtils {

    /**
     * 纯色背景，可带描边；四个角的圆角依次为 左上、右上、右下、左下
     */
    public static GradientDrawable createBackground(int color, boolean hasStroke, int strokeColor, float strokeWidth,
                                                    float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (hasStroke) {
            // The stroke width is cut to whole pixels, so 1.5 becomes 1.
            drawable.setStroke((int) strokeWidth, strokeColor);
        }
        // Each corner takes an x and a y radius, so every value is written twice to give round
        // corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
