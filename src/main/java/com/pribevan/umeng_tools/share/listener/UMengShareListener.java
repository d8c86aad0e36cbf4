/*
 * Share callbacks carrying the PlatformType chosen on the builder, plus onCopyLink with a success
 * flag, an error message and the URL.
 */
package com.pribevan.umeng_tools.share.listener;

import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.common.UMengListener;

/**
 * 分享回调
 */
public interface UMengShareListener extends UMengListener {
    void onStart(PlatformType type);

    void onResult(PlatformType type);

    void onError(PlatformType type, String errorMsg);

    void onCancel(PlatformType type);

    void onCopyLink(boolean success, String errorMsg, String viewUrl);
}
