/*
 * Reads a value from this app's manifest meta-data and returns it as text.
 */
package com.galnetra.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataUtils {
    /**
     * @return the manifest meta-data value of name as text, or null
     */
    public static String getString(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // Bundle.get returns the stored object, which can be an Integer or Boolean, so
            // String.valueOf turns 123 into "123"; a missing key, no meta-data at all, or an
            // unknown package gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
