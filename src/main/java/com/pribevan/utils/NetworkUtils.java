/*
 * Classifies the active connection into one of four int codes, using ConnectivityManager's active
 * NetworkInfo. isNetworkAvailable and isWifi are simple checks on that code.
 */
package com.pribevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {
    /** 无网络 */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 2;
    /** 其他连接（以太网、蓝牙等） */
    public static final int NETWORK_OTHER = 3;

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    /**
     * 0 无网络，1 wifi，2 移动网络，3 其他连接
     */
    public static int getNetworkType(Context context) {
        // A null context counts as no network instead of throwing.
        if (context == null) return NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting or has disconnected still counts as none.
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Every transport type other than Wi-Fi and mobile ends up here.
            default:
                return NETWORK_OTHER;
        }
    }
}
