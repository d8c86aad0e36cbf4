/*
 * Callback for a first OAID attempt. On success it stores the ID on the OaidLoader, calls
 * OaidCacheCleaner.clean() and forwards the ID to the caller's callback. On failure it hands the
 * same context and callback to loadFallback, so another source is tried instead of the failure
 * being reported.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;

import com.getui.gtc.log.Logger;

final class ChainedOaidCallback implements OaidFetcher.OaidCallback {
    final OaidLoader outer;
    final OaidFetcher.OaidCallback callback;
    final Context context;

    ChainedOaidCallback(OaidLoader outer, OaidFetcher.OaidCallback callback, Context context) {
        this.outer = outer;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onSuccess(String oaid) {
        outer.oaid = oaid;
        OaidLoader.OaidCacheCleaner.clean();
        OaidLoader.notifySuccess(oaid, callback);
        Logger.info();
    }

    @Override
    public final void onFailure(String errMsg) {
        Logger.info();
        outer.loadFallback(context, callback);
    }
}
