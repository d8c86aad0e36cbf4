package com.galnetra.analytics.report;

import android.content.Context;

import com.galnetra.analytics.ReportFolders;
import com.galnetra.analytics.util.Logger;

import java.io.File;

/**
 * What happens to a report file the server did not take, and until when the server asked to wait.
 */
public final class ReportHelper {
    static final String PREFS = "shw_report";
    static final String KEY_RETRY_AFTER = "retry_after";

    /**
     * @param retryAfter time in milliseconds before which no upload should start
     */
    public static void setRetryAfter(Context context, long retryAfter) {
        // apply() writes in the background, but getRetryAfter in this process sees the new value
        // at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_RETRY_AFTER, retryAfter).apply();
    }

    public static long getRetryAfter(Context context) {
        // 0 when never set, so uploads may start at once.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_RETRY_AFTER, 0);
    }

    /**
     * Moves the file to the normal level, so it goes again with a later normal batch.
     */
    public static void retryLater(Context context, File file) {
        File dir = ReportFolders.getDir(ReportFolders.Level.NORMAL);
        // A file already in the normal folder stays put; if the rename fails, the file stays in
        // its old folder.
        if (!dir.equals(file.getParentFile()) && !file.renameTo(new File(dir, file.getName()))) {
            Logger.w("SHWReport", "unable to keep " + file.getPath() + " for later");
        }
    }

    /**
     * Drops a file that can't be sent.
     */
    public static void discard(Context context, File file) {
        // A file that is already gone counts as discarded, with no warning.
        if (file.exists() && !file.delete()) {
            Logger.w("SHWReport", "unable to discard " + file.getPath());
        }
    }
}
