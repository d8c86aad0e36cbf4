/*
 * Glide target that, once the share card image has loaded as a bitmap, shares it as an image to
 * the chosen platform. It then runs the common result handling, reading the activity, callbacks
 * and news detail from the owning click listener.
 */
package com.pribevan.utils;

import android.graphics.Bitmap;

import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.view.dialog.XSBBottomDialog;

class ShareCardImageCallback extends com.bumptech.glide.request.target.SimpleTarget {
    final ShareItemClickListener owner;
    final PlatformType platformType;
    final XSBBottomDialog dialog;
    final int index;

    ShareCardImageCallback(ShareItemClickListener owner, PlatformType platformType, XSBBottomDialog dialog, int index) {
        this.owner = owner;
        this.platformType = platformType;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The cast holds because ShareItemClickListener builds the request that feeds this target
        // with asBitmap().
        shareCardImage((Bitmap) resource,transition);
    }

    public void shareCardImage(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // The returned flag tells notifyShareResult whether the share was started; only then is
        // the dialog dismissed and the selection reported.
        boolean flag = UMengToolsInit.shareImagePlatformType(owner.activity, platformType, resource, ShareUtils.createShareListener(owner.callback, owner.activity, owner.listener, owner.newsDetail), null);
        ShareUtils.notifyShareResult(dialog, flag, owner.callback, platformType, index, owner.activity, owner.newsDetail);
    }
}
