/*
 * Holds one OkHttpClient for report uploads, built once when the class loads, with a 10 s connect
 * and 15 s read timeout; the write timeout stays at OkHttp's default.
 */
package com.galnetra.analytics.report.upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the report upload.
 */
final class HttpClients {
    private static final HttpClients INSTANCE = new HttpClients();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    static HttpClients getInstance() {
        return INSTANCE;
    }

    OkHttpClient getClient() {
        return client;
    }
}
