package com.getui.gtc.deviceid.oaid;

import android.content.Context;

/**
 * One way of getting the OAID; the answer comes through the callback.
 */
public interface OaidFetcher {

    /**
     * The id arrives through the callback, not a return value.
     */
    void fetch(Context context, OaidCallback callback);

    interface OaidCallback {
        void onSuccess(String oaid);

        void onFailure(String errMsg);
    }
}
