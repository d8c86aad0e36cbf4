// Stand-in for the Xiaomi common logging library, which is not served: the SDK's log, written to
// the Android log or to the sink set with setSink.
package com.xiaomi.common.utils.logging;

import android.util.Log;

public final class SdkLog {
    private static final String TAG = "sdklog";
    private static LogSink sink;

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void log(String msg) {
        if (sink != null) sink.logVerbose(msg);
        else Log.v(TAG, msg);
    }

    public static void log(Throwable th) {
        log("", th);
    }

    public static void log(String msg, Throwable th) {
        if (sink != null) sink.logVerboseWithThrowable(msg, th);
        else Log.v(TAG, msg, th);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
