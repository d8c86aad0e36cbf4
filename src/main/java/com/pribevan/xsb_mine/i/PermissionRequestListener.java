/*
 * Callback for a permission request; the page calls one of the two methods with the permissions
 * involved.
 */
package com.pribevan.xsb_mine.i;

/**
 * 权限请求结果
 */
public interface PermissionRequestListener {
    void onPermissionsGranted(String... permissions);

    void onPermissionsDenied(String... permissions);
}
