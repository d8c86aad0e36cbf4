/*
 * Computes a target dpi so that 375 dp spans the screen's short side.
 */
package com.pribevan.mvp;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按设计稿宽度（375dp）换算屏幕应有的 dpi，使界面在任何宽度下按设计稿等比显示。
 */
public class DensityHelper {
    public static final float DESIGN_WIDTH_DP = 375f;

    public static int matchTheoryDpi(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 px short side gives 1080 * 160 / 375 = 460.8, cast to 460.
        return (int) (width * DisplayMetrics.DENSITY_DEFAULT / DESIGN_WIDTH_DP);
    }
}
