/*
 * Last-stage OAID callback. Success is handled as in ChainedOaidCallback: the ID is stored on the
 * loader, the cache is cleaned and the caller is notified.
 */
package com.getui.gtc.deviceid.oaid;

import com.getui.gtc.log.Logger;

final class FallbackOaidCallback implements OaidFetcher.OaidCallback {

    final OaidLoader outer;
    final OaidFetcher.OaidCallback callback;

    FallbackOaidCallback(OaidLoader outer, OaidFetcher.OaidCallback callback) {
        this.outer = outer;
        this.callback = callback;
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
        OaidLoader.OaidCacheCleaner.clean();
        OaidLoader.notifyFailure(errMsg, callback);
    }
}
