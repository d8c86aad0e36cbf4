/*
 * Callbacks an app supplies through PushConfig; TransitBroadCastReceiver calls them with the push
 * client id and with each pass-through message.
 */
package com.tormenix.theme;

import android.content.Context;

/**
 * 推送回调：拿到推送 clientId、收到透传消息
 */
public interface PushMessageListener {
    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessageData(Context context, String message);
}
