/*
 * Obtains the OAID through the MSA SDK. fetch initializes MdidSdkHelper with an MsaListener, which
 * delivers the result later, and reports failures that happen during the call itself. One shared
 * instance is kept in InstanceHolder.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

final class MsaOaidFetcher implements OaidFetcher {

    String oaid;

    private MsaOaidFetcher() {
    }

    static final class InstanceHolder {
        static final MsaOaidFetcher INSTANCE = new MsaOaidFetcher();
    }

    @Override
    public final void fetch(Context context, OaidCallback callback) {
        try {
            String errMsg;
            // When JLibrary.context is null the SDK is not called and failure is reported at once;
            // with no callback the method simply returns.
            if (JLibrary.context == null) {
                if (callback == null) return;

                errMsg = "";
            } else {
                IIdentifierListener listener = new MsaListener(this, callback);
                int initCode = MdidSdkHelper.InitSdk(context, true, listener);
                // Code 0 means the result will arrive through the listener. Any other code is
                // reported as its decimal string, so a return of 5 becomes the message "5".
                if (initCode == 0 || callback == null) {
                    return;
                }

                errMsg = String.valueOf(initCode);
            }
            callback.onFailure(errMsg);
        } catch (Throwable tr) {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        }
    }
}
