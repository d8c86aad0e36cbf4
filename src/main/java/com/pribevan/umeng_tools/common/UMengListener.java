/*
 * Base callbacks for share and login listeners: the platform is not available, or permissions were
 * denied.
 */
package com.pribevan.umeng_tools.common;

/**
 * 第三方平台操作的公共回调：平台不支持、权限被拒
 */
public interface UMengListener {
    void onNotSupported(PlatformType type, String action);

    void onPermissionDenied(PlatformType type, String... permissions);
}
