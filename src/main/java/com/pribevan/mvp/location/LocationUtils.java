/*
 * Checks location permission from an activity or a fragment, then reads the last known position
 * from the system LocationManager and stores it, wrapped in an AMapLocation, in the static
 * newLocation. Each run of startLocation broadcasts ACTION on the main thread even when no
 * position was found, so receivers must check newLocation themselves. The host must forward its
 * permission results to onRequestPermissionsResult for locating to start after the permission
 * dialog.
 */
package com.pribevan.mvp.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 定位：检查定位权限（请求码 101），取到位置后存入 newLocation 并发出 "LocationService_ACTION " 广播。
 */
public class LocationUtils {
    public static final int REQUEST_CODE = 101;
    /**
     * Receivers must filter on this constant itself, because the action string ends with a space.
     */
    public static final String ACTION = "LocationService_ACTION ";
    /**
     * Holds the last position found; it stays null until one is found and is never cleared here.
     */
    public static AMapLocation newLocation;
    private static boolean locationIng;

    public static void setLocationIng(boolean locationIng) {
        LocationUtils.locationIng = locationIng;
    }

    public static void checkPermissions(Activity activity) {
        if (hasPermission(activity)) {
            startLocation(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }

    public static void checkPermissions(Fragment fragment) {
        // A detached fragment has no context, so the call is dropped without requesting anything.
        if (fragment.getContext() == null) return;
        if (hasPermission(fragment.getContext())) {
            startLocation(fragment.getContext());
        } else {
            // Fragment.requestPermissions delivers the result to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }

    /** 权限已授予后开始定位 */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not checked, so a denied request still reaches startLocation, where the
        // caught SecurityException leaves no position; the application context is used because the
        // caller's context is not passed in.
        if (requestCode == REQUEST_CODE) startLocation(XSBCoreApplication.getInstance());
    }

    private static boolean hasPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 取系统最近一次的位置（GPS 优先，其次网络），没有时 newLocation 不变；结束后（下一轮主线程消息）广播通知页面。
     */
    @SuppressWarnings("MissingPermission")
    private static void startLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (manager != null) {
            try {
                // GPS is tried first, and the network provider only when GPS has no cached fix.
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null)
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException | IllegalArgumentException e) {
                // A missing provider (IllegalArgumentException) or a missing permission
                // (SecurityException) leaves location null.
                e.printStackTrace();
            }
        }
        if (location != null) newLocation = new AMapLocation(location);
        locationIng = false;
        // 与定位 SDK 一样异步送出结果：页面在 initView 中开始定位，之后才注册接收者
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> context.sendBroadcast(new Intent(ACTION)));
    }
}
