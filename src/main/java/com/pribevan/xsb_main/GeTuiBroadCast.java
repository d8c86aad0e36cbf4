/*
 * Turns a push payload into a deep-link view intent. The JSON is parsed into a PushBean, a
 * nickname placeholder in the title is filled from the current account, and the URL's scheme is
 * rewritten to the app's own scheme. The resulting URI is then started as a new task.
 */
package com.pribevan.xsb_main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tormenix.receiver.TransitBroadCastReceiver;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_main.bean.PushBean;

public class GeTuiBroadCast extends TransitBroadCastReceiver {
    @Override
    protected void onReceiveMessageData(Context context, String message) {
        super.onReceiveMessageData(context, message);
        try {
            // The payload is parsed as JSON; any parse or null failure lands in the catch below and
            // nothing is opened.
            PushBean pushBean = JSON.parseObject(message, PushBean.class);
            // When no account is logged in, or its nickname is empty, the placeholder is replaced
            // with a fixed greeting, so the literal token never stays in the title.
            if (pushBean.title != null && pushBean.title.contains("%nickname%")) {
                Account account = XSBApplication.getInstance().getAccount();
                String nickName = account == null ? "" : account.nick_name;
                pushBean.title = pushBean.title.replace("%nickname%", TextUtils.isEmpty(nickName) ? "读者朋友" : nickName);
            }
            if (!TextUtils.isEmpty(pushBean.url)) {
                if (pushBean.url.startsWith("https")) {
                    pushBean.url = pushBean.url.replace("https", "zjonlinegdzj");
                } else if (pushBean.url.startsWith("http")) {
                    pushBean.url = pushBean.url.replace("http", "zjonlinegdzj");
                } else {
                    pushBean.url = "zjonlinegdzj://" + pushBean.url;
                }
            } else {
                pushBean.url = "zjonlinegdzj://";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.url));
            // NEW_TASK is needed because the activity is started from a receiver's Context rather
            // than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("onReceiveMessageData", "推送接受异常-GeTuiBroadCast->");
        }
    }
}
