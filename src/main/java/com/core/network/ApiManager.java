/*
 * Shared state of the network core: a lazily built OkHttpClient, a debug flag that BaseTask checks
 * before logging, and a helper that posts callback delivery to the main thread.
 */
package com.core.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络核心的全局配置：共用的 OkHttpClient、调试开关、主线程回调
 */
public class ApiManager {
    private static volatile OkHttpClient client;
    private static boolean debuggable;

    public static OkHttpClient getClient() {
        // Double-checked locking: the volatile field makes the client built inside the lock
        // visible to threads that skip the lock. Timeouts are 15 s connect, 30 s read and 60 s
        // write.
        if (client == null) {
            synchronized (ApiManager.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean isDebuggable) {
        debuggable = isDebuggable;
    }

    static void runOnMainThread(Runnable runnable) {
        // A new Handler is made per call, and the runnable always runs later on the main looper,
        // even when posted from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
