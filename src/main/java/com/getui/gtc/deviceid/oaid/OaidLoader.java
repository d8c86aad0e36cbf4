package com.getui.gtc.deviceid.oaid;

import android.content.Context;

import com.getui.gtc.log.Logger;

/**
 * Loads the OAID: the MSA SDK first, then the ROM's own service when that fails. A loaded id is
 * kept and given to later callers at once.
 */
public final class OaidLoader {

    /**
     * One shared loader, so its cached id and loading flag are process-wide.
     */
    private static final OaidLoader INSTANCE = new OaidLoader();

    String oaid;
    private boolean loading;

    private OaidLoader() {
    }

    public static OaidLoader getInstance() {
        return INSTANCE;
    }

    public final void load(Context context, OaidFetcher.OaidCallback callback) {
        // A cached id is returned without taking the lock; an empty id counts as not loaded.
        if (oaid != null && oaid.length() > 0) {
            notifySuccess(oaid, callback);
            return;
        }
        synchronized (this) {
            // A second load while one runs is refused with the failure message "loading", not
            // queued.
            if (loading) {
                notifyFailure("loading", callback);
                return;
            }
            loading = true;
        }
        // Load never clears loading itself; it stays set until OaidCacheCleaner.clean runs.
        MsaOaidFetcher.InstanceHolder.INSTANCE.fetch(context, new ChainedOaidCallback(this, callback, context));
    }

    final void loadFallback(Context context, OaidFetcher.OaidCallback callback) {
        RomOaidFetcher.InstanceHolder.INSTANCE.fetch(context, new FallbackOaidCallback(this, callback));
    }

    /**
     * Exceptions thrown by the callback are logged and swallowed, never passed to the loader.
     */
    static void notifySuccess(String oaid, OaidFetcher.OaidCallback callback) {
        try {
            if (callback != null) {
                callback.onSuccess(oaid);
            }
        } catch (Throwable tr) {
            Logger.error(tr.toString());
        }
    }

    static void notifyFailure(String errMsg, OaidFetcher.OaidCallback callback) {
        try {
            if (callback != null) {
                callback.onFailure(errMsg);
            }
        } catch (Throwable tr) {
            Logger.error(tr.toString());
        }
    }

    /**
     * Ends a load, so the next load may run again.
     */
    static final class OaidCacheCleaner {
        static void clean() {
            // Locks INSTANCE, the same monitor load uses, so the reset cannot interleave with its
            // check.
            synchronized (INSTANCE) {
                INSTANCE.loading = false;
            }
        }
    }
}
