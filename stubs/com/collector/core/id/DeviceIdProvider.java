// Stand-in for the data collector core (com.collector.core), which is not served: the device id.
// Made once (from ANDROID_ID, else a random UUID) and kept in the app's preferences.
package com.collector.core.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public final class DeviceIdProvider {
    private static final String PREFS = "collector_core";
    private static final String KEY = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            seed = UUID.randomUUID().toString();
        }
        id = md5(context.getPackageName() + ":" + seed);
        prefs.edit().putString(KEY, id).apply();
        return id;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "");
        }
    }
}
