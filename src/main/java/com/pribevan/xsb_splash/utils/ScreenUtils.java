/*
 * Detects a screen notch on two vendors' devices: one through a hidden system class called by
 * reflection, one through a system feature flag.
 */
package com.pribevan.xsb_splash.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 刘海屏判断
 */
public class ScreenUtils {
    private static final int VIVO_NOTCH = 0x00000020;

    /** vivo：系统类 android.util.FtFeature 报告有凹槽 */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // The receiver passed to invoke is ignored for a static method. Any failure, such as a
            // missing class or method, ends in the catch and yields false.
            return (boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    /** OPPO：系统声明了异形屏特性 */
    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
