/*
 * Reads the push SDK's action code from each broadcast and sends either the client id or the
 * message payload to the listener that PushManager holds. Both hooks are protected, so a subclass
 * can handle a message before forwarding it, or instead of forwarding it.
 */
package com.tormenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormenix.push.PushManager;
import com.tormenix.theme.PushMessageListener;

/**
 * 推送中转：收推送 SDK 的广播（clientId、透传消息），转给 PushManager 配置里的回调；子类可在消息上再做处理
 */
public class TransitBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0. Any code other than the two handled below falls through both
        // branches and is dropped.
        int action = intent.getIntExtra(com.igexin.sdk.PushManager.EXTRA_ACTION, 0);
        if (action == com.igexin.sdk.PushManager.GET_CLIENTID) {
            onReceiveClientId(context, intent.getStringExtra(com.igexin.sdk.PushManager.EXTRA_CLIENT_ID));
        } else if (action == com.igexin.sdk.PushManager.GET_MSG_DATA) {
            onReceiveMessageData(context, intent.getStringExtra(com.igexin.sdk.PushManager.EXTRA_PAYLOAD));
        }
    }

    protected void onReceiveClientId(Context context, String clientId) {
        PushMessageListener listener = PushManager.getPushListener();
        // Nothing happens when init was never called or the config has no listener.
        if (listener != null) listener.onReceiveClientId(context, clientId);
    }

    protected void onReceiveMessageData(Context context, String message) {
        PushMessageListener listener = PushManager.getPushListener();
        // The payload is passed on exactly as the SDK delivered it, and may be null.
        if (listener != null) listener.onReceiveMessageData(context, message);
    }
}
