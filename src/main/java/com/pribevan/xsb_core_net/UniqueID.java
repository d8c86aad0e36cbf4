/*
 * Returns a per-prefix device ID, worked out once and then read back from private preferences
 * under a key made from the prefix. On the first call, hashes of the build fields and of
 * ANDROID_ID fill the two halves of a UUID. The dashes are then stripped and the prefix is put in
 * front.
 */
package com.pribevan.xsb_core_net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备的伪 ID：前缀加上由设备信息与 ANDROID_ID 算出的 UUID，首次算出后存下，之后一直用同一个
 */
public class UniqueID {
    private static final String PREFS = "xsb_core_unique_id";

    public static String getPseudoID(Context context, String prefix) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "pseudo_id_" + prefix;
        String id = preferences.getString(key, null);
        if (id != null) return id;
        String build = prefix + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without ANDROID_ID a random UUID takes its place, so the ID then stays the same only as
        // long as the stored value survives.
        if (androidId == null) androidId = UUID.randomUUID().toString();
        // Each 32-bit hashCode is sign-extended to a 64-bit half, so a hash of 0x1234abcd gives
        // the half 000000001234abcd, and a negative hash gives a half starting with ffffffff.
        id = prefix + new UUID(build.hashCode(), androidId.hashCode()).toString().replace("-", "");
        preferences.edit().putString(key, id).apply();
        return id;
    }
}
