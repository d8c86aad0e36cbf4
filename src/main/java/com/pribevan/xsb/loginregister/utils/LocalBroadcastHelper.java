/*
 * Process-wide singleton that registers one local broadcast receiver per activity class and sends
 * local broadcasts by action name. Receivers are kept in a map keyed by the activity's canonical
 * class name. To remove and detach a receiver, unregister or unregisterClass must be called with
 * that same class. Each receiver only forwards the broadcast to the callback it was given.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LocalBroadcastHelper {

    private static LocalBroadcastHelper instance;

    /**
     * Holds at most one receiver per class name. Registering again from the same class replaces
     * the stored entry, so only the latest receiver can be removed through this map.
     */
    private Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public static synchronized LocalBroadcastHelper getInstance() {
        if (instance == null) {
            instance = new LocalBroadcastHelper();
        }

        return instance;
    }


    private LocalBroadcastHelper() {
    }

    /**
     * Contexts that are not activities are ignored, and nothing is registered for them.
     */
    public void register(Context context, String action, ReceiverCallback callback) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);

        BroadcastReceiver registerReceiver = new RegisterReceiver(callback);
        receivers.put(activity.getClass().getCanonicalName(), registerReceiver);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(registerReceiver, intentFilter);
    }

    public void unregister(Context context) {
        if (!(context instanceof Activity)) return;

        Activity activity = (Activity) context;

        BroadcastReceiver receiver = receivers.remove(activity.getClass().getCanonicalName());
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void unregisterClass(Context context, Class clazz) {
        BroadcastReceiver receiver = receivers.remove(clazz.getCanonicalName());
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * The bundle, when given, travels under the "data" extra. Receivers registered for the action
     * get the intent through their callback.
     */
    public void send(Context context, String action, Bundle params) {
        Intent intent = new Intent(action);
        if (params != null){
            intent.putExtra("data", params);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    public class RegisterReceiver extends BroadcastReceiver {
        private ReceiverCallback callback;

        private RegisterReceiver(ReceiverCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            callback.onReceive(context, intent);
        }
    }

}
