/*
 * Forwards the notification's data URI, together with all of its extras, to
 * JumpUtils.activityJump, then finishes in the same onCreate.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.pribevan.mvp.utils.JumpUtils;

/**
 * 点系统推送通知时打开：把通知里的链接（连同推送 id 等附加数据）交给路由打开，然后关闭自己
 */
public class UriOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without a data URI nothing is routed, but the activity still finishes.
        if (uri != null) {
            JumpUtils.activityJump(this, uri.toString(), getIntent().getExtras());
        }
        finish();
    }
}
