/*
 * Returns a per-device id: ANDROID_ID when it is non-empty, otherwise a random UUID stored in the
 * shw_device preferences under "uid" and reused on later calls.
 */
package com.galnetra.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {
    /**
     * ANDROID_ID when the device has one, else a random id made once and kept.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("shw_device", Context.MODE_PRIVATE);
        id = prefs.getString("uid", null);
        if (TextUtils.isEmpty(id)) {
            // A random UUID string of 36 characters, kept in the preferences for later calls.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uid", id).apply();
        }
        return id;
    }
}
