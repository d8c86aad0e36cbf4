// Stand-in for UMeng's share SDK (com.umeng.socialize): one share to one platform. share() records
// the share with UMShareAPI, tells the listener it started and hands the content to the platform's
// app (an ACTION_SEND intent to its package, for a result); the platform's answer comes back
// through UMShareAPI.onActivityResult. Without the platform's app the share fails at once. No
// network is used.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getImage() {
        return image;
    }

    public UMWeb getWeb() {
        return web;
    }

    UMShareListener getCallback() {
        return callback;
    }

    public void share() {
        UMShareAPI api = UMShareAPI.get(activity);
        api.record(this);
        if (callback != null) callback.onStart(platform);
        if (platform == null || !api.isInstall(activity, platform)) {
            if (callback != null) callback.onError(platform, new Throwable("没有安装应用"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.getAppPackage());
        // Only the title and link are passed on. The description, thumbnail and image data are
        // dropped, though UMeng sends them.
        if (web != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, web.toUrl());
        } else {
            intent.setType(image != null ? "image/*" : "text/plain");
        }
        api.waitFor(this);
        activity.startActivityForResult(intent, UMShareAPI.REQUEST_SHARE);
    }
}
