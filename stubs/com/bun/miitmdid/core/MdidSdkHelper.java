// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served. The device's identifier
// service is read here from the secure setting "oaid"; a device without it is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return INIT_ERROR_LOAD_CONFIGFILE;
        }
        final String oaid = Settings.Secure.getString(context.getContentResolver(), "oaid");
        if (TextUtils.isEmpty(oaid)) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                private boolean open = true;

                @Override
                public boolean isSupported() {
                    return open;
                }

                @Override
                public String getOAID() {
                    return isGetOAID && open ? oaid : "";
                }

                @Override
                public void shutDown() {
                    open = false;
                }
            });
        }
        return 0;
    }
}
