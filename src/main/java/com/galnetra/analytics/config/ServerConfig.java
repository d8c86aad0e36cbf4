package com.galnetra.analytics.config;

/**
 * Addresses of the analytics server; each ends with the query separator the parameters follow.
 */
public final class ServerConfig {
    /**
     * Public and not final, so these can be replaced at runtime before an upload.
     */
    public static String keyUrl = "http://127.0.0.1:8080/analytics/key?";
    public static String submitUrl = "http://127.0.0.1:8080/analytics/submit?";
}
