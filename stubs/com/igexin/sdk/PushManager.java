// Stand-in for the GeTui push client SDK (com.igexin.sdk): no push server is reachable here, so this
// client gives the app a client id of its own (kept in the app's preferences, made once) and delivers
// the messages handed to it on this machine (pushMessage). Both reach the app as the SDK's broadcast
// (ACTION, to the app's own package) with the kind in EXTRA_ACTION: GET_CLIENTID with the id in
// EXTRA_CLIENT_ID, GET_MSG_DATA with the payload in EXTRA_PAYLOAD.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the client: the app gets its client id. */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        Intent intent = new Intent(ACTION).setPackage(this.context.getPackageName());
        intent.putExtra(EXTRA_ACTION, GET_CLIENTID);
        intent.putExtra(EXTRA_CLIENT_ID, getClientid(this.context));
        this.context.sendBroadcast(intent);
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_client", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** Delivers a message (the payload the sender gave) to the app; false before initialize. */
    public boolean pushMessage(String payload) {
        if (context == null) return false;
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ACTION, GET_MSG_DATA);
        intent.putExtra(EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
        return true;
    }
}
