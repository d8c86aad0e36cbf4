/*
 * Gets the OAID by reflection. It loads IdProviderImpl by name, creates it through its no-argument
 * constructor and calls getOAID(Context), turning the result into success or failure.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;

import java.lang.reflect.Method;

final class ReflectOaidFetcher implements OaidFetcher {
    final RomOaidFetcher outer;

    ReflectOaidFetcher(RomOaidFetcher outer) {
        this.outer = outer;
    }

    @Override
    public final void fetch(Context context, OaidCallback callback) {
        try {
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            Object idProvider = clazz.newInstance();

            Method getOAID = clazz.getMethod("getOAID", Context.class);
            Object ret = getOAID.invoke(idProvider, context);

            if (callback != null) {
                if (ret != null) {
                    // The result is converted with String.valueOf, so any non-null object counts
                    // as success.
                    callback.onSuccess(String.valueOf(ret));
                } else {
                    callback.onFailure("oaid is null");
                }
            }
        } catch (Throwable tr) {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        }
    }
}
