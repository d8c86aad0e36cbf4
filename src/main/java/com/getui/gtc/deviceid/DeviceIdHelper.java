/*
 * Reads two device identifiers, the advertising ID and the telephony device ID, and turns each
 * failure into an empty string after logging it. getAdvertisingId delegates to fetchGoogleAdId,
 * which must run off the main thread. That method checks that the Play Store package is installed,
 * binds to the Google Play services advertising ID service, takes the binder from the connection
 * once, reads the ID through AdvertisingInterface and unbinds on every path.
 */
package com.getui.gtc.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.getui.gtc.log.Logger;

import java.io.IOException;

public final class DeviceIdHelper {

    static final class InstanceHolder {
        static DeviceIdHelper INSTANCE = new DeviceIdHelper();
    }

    private DeviceIdHelper() {
    }

    /**
     * Any exception from fetchGoogleAdId is logged and yields "", whether it comes from the
     * main-thread check, a missing Play Store package or a failed bind.
     */
    public static String getAdvertisingId(Context context) {
        try {
            return fetchGoogleAdId(context);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        return "";
    }

    /**
     * Returns whatever TelephonyManager.getDeviceId() returns, which may be null; Throwable is
     * caught, so a SecurityException from a missing phone-state permission also ends in "".
     */
    public static String getImei(Context ctx) {
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getDeviceId();
            }
        } catch (Throwable t) {
            Logger.warn(t.toString());
        }

        return "";
    }

    private static String fetchGoogleAdId(Context ctx) throws Exception {

        // Service connection callbacks are delivered on the main thread, so waiting there for the
        // binder would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            PackageManager pm = ctx.getPackageManager();
            // Throws PackageManager.NameNotFoundException when the Play Store is absent, which
            // aborts before any bind.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false return means nothing was bound, so the method throws before the try whose
        // finally would unbind.
        if (!ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // 每个连接只能取一次 binder
            if (connection.retrieved) {
                throw new IllegalStateException();
            }
            connection.retrieved = true;
            IBinder binder = connection.binderQueue.take();
            AdvertisingInterface adInterface = new AdvertisingInterface(binder);

            return adInterface.getId();
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on failure so the bound service is released either way.
            ctx.unbindService(connection);
        }
    }
}
