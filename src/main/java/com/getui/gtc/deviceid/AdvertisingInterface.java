/*
 * Wraps a raw binder of the advertising id service and reads the id through one hand-built binder
 * transaction. The binder must come from an already bound service connection, because every call
 * goes straight to it.
 */
package com.getui.gtc.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the advertising id service binder.
 */
final class AdvertisingInterface implements IInterface {
    private final IBinder binder;

    AdvertisingInterface(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the id string is
            // read from it.
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return id;
    }
}
