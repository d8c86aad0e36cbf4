package com.pribevan.scanner.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after some minutes without a scan, so the camera does not run on and on.
 */
public final class InactivityTimer {

    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * Bound to the main looper, so finish() runs on the UI thread whichever thread calls
     * onActivity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The count starts as soon as the timer is built.
        onActivity();
    }

    /** Starts the count again, after each scan. */
    public void onActivity() {
        // Removing first keeps a single pending finish, so each call moves the deadline out
        // instead of adding another.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /**
     * Cancels the pending finish without starting a new one; onActivity starts the count again.
     */
    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
