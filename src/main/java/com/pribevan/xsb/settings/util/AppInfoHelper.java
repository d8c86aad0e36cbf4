/*
 * Reads this app's icon, label and version name from the package manager.
 */
package com.pribevan.xsb.settings.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 本应用的图标、名称和版本名
 */
public class AppInfoHelper {

    public static Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadIcon(pm);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The label is turned into a String, so styled text loses its styling.
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }

    /**
     * 版本名，如 1.0.0；读不到时为空串
     */
    public static String getAppVersion(Context context) {
        // A missing package and a null versionName both give an empty string, never null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
