/*
 * Reports whether a package is installed by asking PackageManager for its info; a
 * NameNotFoundException means it is not.
 */
package com.pribevan.xsb.loginregister.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端是否已安装
 */
public class AppInstallChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only success or failure matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
