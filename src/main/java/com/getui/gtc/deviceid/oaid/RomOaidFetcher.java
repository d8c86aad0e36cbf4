/*
 * Chooses an OAID source by manufacturer or ROM and delegates to it. The sources are a
 * reflection-based fetcher, the OpenDeviceOaidService singleton for EMUI, or the vivo content
 * provider; other devices get an immediate failure.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;

public final class RomOaidFetcher implements OaidFetcher {

    private String romName;

    private RomOaidFetcher() {
    }

    static final class InstanceHolder {
        static final RomOaidFetcher INSTANCE = new RomOaidFetcher();
    }

    @Override
    public final void fetch(Context context, final OaidCallback callback) {
        try {
            OaidFetcher fetcher;
            // Branches are tested in order and the first match wins. The ROM checks go through
            // RomUtils, whose ROM type is fixed after its first call.
            if (RomUtils.isManufacturer("") || RomUtils.isRom("")) {
                romName = "";
                fetcher = new ReflectOaidFetcher(this);
            } else if (RomUtils.isManufacturer("") || RomUtils.isRom("EMUI")) {
                romName = "";
                fetcher = OpenDeviceOaidService.getInstance();
            } else if (RomUtils.isManufacturer("vivo") || RomUtils.isRom("VIVO")) {
                romName = "vivo";
                fetcher = new VivoOaidFetcher(this);
            } else {
                if (callback != null) {
                    callback.onFailure("");
                }
                return;
            }

            fetcher.fetch(context, callback);
        } catch (Throwable tr) {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        }
    }
}
