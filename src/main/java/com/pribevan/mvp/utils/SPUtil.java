/*
 * Wraps one private preferences file, opened once from the application object and reached through
 * get(). put picks the typed setter from the value's runtime type, and reads fall back to defaults
 * when a key is missing.
 */
package com.pribevan.mvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 描述：应用的 SharedPreferences 读写
 */
public class SPUtil {
    private static final String NAME = "xsb_sp";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil get() {
        if (instance == null) {
            instance = new SPUtil(XSBCoreApplication.getInstance());
        }
        return instance;
    }

    /** 按值的类型保存；null 时删除该键 */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Types other than Boolean, Integer, Long and Float go through toString: a Double 2.5 is
        // stored as the string "2.5" and is read back with getString.
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
