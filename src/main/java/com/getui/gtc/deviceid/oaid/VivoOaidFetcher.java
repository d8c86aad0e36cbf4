/*
 * Reads the OAID from the vivo identifier content provider. It queries the provider URI, takes the
 * "value" column of the first row and reports it to the callback.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

final class VivoOaidFetcher implements OaidFetcher {
    final RomOaidFetcher outer;

    VivoOaidFetcher(RomOaidFetcher outer) {
        this.outer = outer;
    }

    @Override
    public final void fetch(Context ctx, OaidCallback callback) {
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            // A null cursor means the provider could not be resolved, which is reported as a
            // failure.
            if (cursor != null) {
                cursor.moveToFirst();
                // With no rows, moveToFirst returns false and getString throws; the catch turns
                // that into onFailure.
                String oaid = cursor.getString(cursor.getColumnIndex("value"));
                cursor.close();

                if (callback != null) {
                    callback.onSuccess(oaid);
                }
            } else if (callback != null) {
                callback.onFailure("no vivo id provider");
            }
        } catch (Throwable tr) {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        }
    }
}
