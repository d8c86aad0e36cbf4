// Stand-in for UMeng's share SDK (com.umeng.socialize): whether a platform's app is installed, the
// shares made (kept in memory, newest last), and the platform's answer to the share waiting for
// it, delivered through the activity's onActivityResult: OK is a success, CANCELED a cancel,
// anything else an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {
    static final int REQUEST_SHARE = 10103;
    private static UMShareAPI instance;

    private final Context context;
    private final List<ShareAction> shares = new ArrayList<>();
    private ShareAction waiting;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context.getApplicationContext());
        return instance;
    }

    public boolean isInstall(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void record(ShareAction action) {
        shares.add(action);
    }

    void waitFor(ShareAction action) {
        waiting = action;
    }

    /** The shares made so far, newest last. */
    public List<ShareAction> getShares() {
        return shares;
    }

    /** OAuth: the user's info on a platform, authorized in the platform's app; see AuthRequest. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        AuthRequest.start(this, activity, platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AuthRequest.onActivityResult(requestCode, resultCode, data)) return;
        if (requestCode != REQUEST_SHARE || waiting == null) return;
        ShareAction action = waiting;
        waiting = null;
        UMShareListener callback = action.getCallback();
        if (callback == null) return;
        if (resultCode == Activity.RESULT_OK) {
            callback.onResult(action.getPlatform());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel(action.getPlatform());
        } else {
            callback.onError(action.getPlatform(), new Throwable("分享失败 " + resultCode));
        }
    }

    public void release() {
        waiting = null;
    }
}
