// Stand-in for Tencent Bugly crash reporting (not served): keeps the strategy it is given and logs
// uncaught exceptions of the upload process under the app id before handing them on; nothing is
// uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static UserStrategy userStrategy;

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;
        private String appChannel;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }

    /**
     * isDebug is ignored here; in Bugly it turns on the SDK's verbose log.
     */
    public static void initCrashReport(Context context, final String appId, boolean isDebug, final UserStrategy strategy) {
        userStrategy = strategy;
        if (strategy != null && !strategy.uploadProcess) return;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", appId + " " + (strategy == null ? "" : strategy.appChannel) + " crash in " + t.getName(), e);
                if (next != null) next.uncaughtException(t, e);
            }
        });
    }
}
