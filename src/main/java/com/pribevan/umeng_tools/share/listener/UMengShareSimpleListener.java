/*
 * Gives every share and base listener method an empty body, so a subclass overrides only what it
 * needs. It declares no abstract methods; being abstract only forces callers to subclass it.
 */
package com.pribevan.umeng_tools.share.listener;

import com.pribevan.umeng_tools.common.PlatformType;

/**
 * 分享回调的空实现，按需覆写
 */
public abstract class UMengShareSimpleListener implements UMengShareListener {
    @Override
    public void onStart(PlatformType type) {
    }

    @Override
    public void onResult(PlatformType type) {
    }

    @Override
    public void onError(PlatformType type, String errorMsg) {
    }

    @Override
    public void onCancel(PlatformType type) {
    }

    @Override
    public void onNotSupported(PlatformType type, String action) {
    }

    @Override
    public void onCopyLink(boolean success, String errorMsg, String viewUrl) {
    }

    @Override
    public void onPermissionDenied(PlatformType type, String... permissions) {
    }
}
