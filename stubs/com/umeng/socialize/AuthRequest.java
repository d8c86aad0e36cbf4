// Stand-in for UMeng's share SDK (com.umeng.socialize), OAuth part: an authorization asks the
// platform's app (an intent to its package, for a result) and the app's answer comes back through
// UMShareAPI.onActivityResult: OK with the extras "uid", "accessToken" and "name" is a success,
// CANCELED a cancel, anything else an error. Without the platform's app it fails at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

class AuthRequest {
    static final int REQUEST_AUTH = 10104;
    static final String ACTION_AUTH = "com.umeng.socialize.action.AUTH";
    static final int ACTION_INFO = 2;
    private static SHARE_MEDIA waitingPlatform;
    private static UMAuthListener waiting;

    static void start(UMShareAPI api, Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == null || !api.isInstall(activity, platform)) {
            listener.onError(platform, ACTION_INFO, new Throwable("没有安装应用"));
            return;
        }
        waitingPlatform = platform;
        waiting = listener;
        Intent intent = new Intent(ACTION_AUTH);
        intent.setPackage(platform.getAppPackage());
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }

    static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || waiting == null) return false;
        UMAuthListener listener = waiting;
        SHARE_MEDIA platform = waitingPlatform;
        waiting = null;
        waitingPlatform = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("uid") != null) {
            Map<String, String> info = new HashMap<>();
            // Only these three keys are filled; UMeng's map also carries others, such as iconurl
            // and gender.
            for (String key : new String[]{"uid", "accessToken", "name"}) {
                info.put(key, data.getStringExtra(key));
            }
            listener.onComplete(platform, ACTION_INFO, info);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(platform, ACTION_INFO);
        } else {
            listener.onError(platform, ACTION_INFO, new Throwable("授权失败 " + resultCode));
        }
        return true;
    }
}
