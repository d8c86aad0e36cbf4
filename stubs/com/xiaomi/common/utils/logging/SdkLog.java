// Stand-in for the Xiaomi common logging library, which is not served: the SDK's log, written to
// the Android log.
package com.xiaomi.common.utils.logging;

import android.util.Log;

public final class SdkLog {
    private static final String TAG = "sdklog";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(Throwable th) {
        log("", th);
    }

    public static void log(String msg, Throwable th) {
        Log.v(TAG, msg, th);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
