package com.galnetra.analytics.report.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnetra.analytics.report.ReportHelper;

/**
 * Keeps the server's rate limit: how many requests remain and when the count resets.
 */
final class RateLimiter {
    private final SharedPreferences prefs;
    private final Context context;

    RateLimiter(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("shw_ratelimit", Context.MODE_PRIVATE);
    }

    /**
     * @return false while the server's limit is used up, or before the time it asked to wait for
     */
    boolean check() {
        long now = System.currentTimeMillis();
        if (now < ReportHelper.getRetryAfter(context)) {
            return false;
        }
        // Before any update, remain defaults to 1 so the first request may go; once reset_at has
        // passed, a spent count no longer blocks.
        return prefs.getInt("remain", 1) > 0 || now >= prefs.getLong("reset_at", 0);
    }

    /**
     * @param reset  seconds until the server's limit resets
     * @param remain requests left until then
     * @return the time (ms) to wait for when nothing remains, else -1
     */
    long update(long reset, int remain) {
        // e.g. reset 60 at now 1,000,000 gives reset_at 1,060,000.
        long resetAt = System.currentTimeMillis() + reset * 1000L;
        prefs.edit().putInt("remain", remain).putLong("reset_at", resetAt).apply();
        return remain <= 0 ? resetAt : -1;
    }
}
