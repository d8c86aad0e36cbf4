/*
 * Receives the MSA SDK's identifier result for MsaOaidFetcher, stores the OAID on that fetcher and
 * turns the result into success or failure on the OaidCallback.
 */
package com.getui.gtc.deviceid.oaid;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

final class MsaListener implements IIdentifierListener {
    final MsaOaidFetcher fetcher;
    final OaidFetcher.OaidCallback callback;

    MsaListener(MsaOaidFetcher fetcher, OaidFetcher.OaidCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void OnSupport(boolean is, IdSupplier idSupplier) {
        try {
            if (idSupplier != null) {
                fetcher.oaid = idSupplier.getOAID();
                if (callback != null) {
                    callback.onSuccess(fetcher.oaid);
                }
                idSupplier.shutDown();
            } else if (callback != null) {
                callback.onFailure("idSupplier is null");
            }
        } catch (Throwable tr) {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        }
    }
}
