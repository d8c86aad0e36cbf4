package com.galnetra.analytics.report.upload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The submit key the server handed out, kept across runs.
 */
final class KeyCache {
    private final SharedPreferences prefs;

    KeyCache(Context context) {
        prefs = context.getSharedPreferences("shw_key", Context.MODE_PRIVATE);
    }

    String get() {
        // null until put() has stored a key.
        return prefs.getString("key", null);
    }

    void put(String key) {
        // apply() lets get() see the new key at once.
        prefs.edit().putString("key", key).apply();
    }
}
