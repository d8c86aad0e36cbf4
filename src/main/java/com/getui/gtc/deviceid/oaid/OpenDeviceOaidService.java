/*
 * Fetches the OAID from an open device identifier service over Binder. fetch stores the context
 * and callback on the one shared instance and binds with OpenDeviceConnection. That connection
 * reads the values through OpenDeviceIdProxy, writes them back into these fields and calls the
 * callback. Errors on any path end in notifyError, which reports onFailure.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.getui.gtc.log.Logger;

public class OpenDeviceOaidService implements OaidFetcher {

    private static OpenDeviceOaidService instance = null;

    Context context;
    OpenDeviceIdProxy proxy;
    ServiceConnection connection = new OpenDeviceConnection(this);
    OaidCallback callback;
    String versionName;
    boolean trackLimited;
    boolean connected;
    String oaid;

    private OpenDeviceOaidService() {
    }

    /**
     * Double-checked lazy creation: the first caller creates the instance and all later calls
     * return the same one.
     */
    public static OpenDeviceOaidService getInstance() {
        if (instance == null) {
            synchronized (OpenDeviceOaidService.class) {
                if (instance == null) {
                    instance = new OpenDeviceOaidService();
                }
            }
        }
        return instance;
    }

    /**
     * Exceptions thrown by the callback's onFailure are caught and logged, so they never propagate
     * into the binding code.
     */
    final void notifyError(Throwable tr) {
        try {
            if (callback != null) {
                callback.onFailure(tr.getMessage());
            }
        } catch (Throwable tr1) {
            Logger.error(tr1.toString());
        }
    }

    /**
     * Returns "" when the package lookup fails.
     */
    final String getVersionName() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("", 0);
            return packageInfo.versionName;
        } catch (Throwable tr) {
            Logger.error(tr.toString());
        }

        return "";
    }

    @Override
    public final void fetch(Context context, OaidCallback callback) {
        try {
            // A later fetch replaces these, so the connection reports to the most recent callback.
            this.context = context;
            this.callback = callback;

            Logger.info();
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("");
            // A false return means no matching service was found. This is reported as a failure
            // instead of waiting for a connection that will not come.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                notifyError(new IllegalStateException("open device id service not found"));
            }
        } catch (Throwable tr) {
            Logger.error(tr.toString());
            notifyError(tr);
        }
    }

    /**
     * Hand-written Binder client. Each call writes the interface token and sends a transaction
     * code. readException then rethrows any error the service reported, and the reply is read.
     * Both parcels are recycled in finally.
     */
    static final class OpenDeviceIdProxy {
        private IBinder remote;

        OpenDeviceIdProxy(IBinder remote) {
            this.remote = remote;
        }

        public final String getOaid() throws RemoteException {
            String resultString;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                // Transaction code 1 is answered with the OAID string; flags 0 makes this a
                // blocking call that waits for the reply.
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                resultString = _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return resultString;
        }

        public final boolean isOaidTrackLimited() throws RemoteException {
            boolean resultBoolean;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(2, _data, _reply, 0);
                _reply.readException();
                // The service answers with an int, and any nonzero value means tracking is
                // limited: 1 gives true, 0 gives false.
                resultBoolean = 0 != _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return resultBoolean;
        }
    }
}
