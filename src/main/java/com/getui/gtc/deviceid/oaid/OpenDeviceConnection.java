/*
 * Connection callback for OpenDeviceOaidService. Once the service binds, it wraps the binder in an
 * OpenDeviceIdProxy, reads the OAID, the tracking-limit flag and the version name into the shared
 * service object, reports the OAID and then unbinds.
 */
package com.getui.gtc.deviceid.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.getui.gtc.log.Logger;

final class OpenDeviceConnection implements ServiceConnection {
    final OpenDeviceOaidService service;

    OpenDeviceConnection(OpenDeviceOaidService service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // These fields belong to the singleton, so values read here stay visible to later
            // fetches.
            service.proxy = new OpenDeviceOaidService.OpenDeviceIdProxy(iBinder);
            try {
                service.oaid = service.proxy.getOaid();
                service.trackLimited = service.proxy.isOaidTrackLimited();
                service.versionName = service.getVersionName();
                // connected is set only after both remote reads have succeeded.
                service.connected = true;

                Logger.info();
                if (service.callback != null) {
                    service.callback.onSuccess(service.oaid);
                }
            } catch (Throwable e) {
                Logger.error(e.toString());
                service.notifyError(e);
            }

            // Unbinding comes after the inner try, so the service is released whether the reads
            // succeeded or failed.
            service.context.unbindService(service.connection);
            Logger.info();
        } catch (Throwable tr) {
            Logger.error(tr.toString());
            service.notifyError(tr);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.info();
    }
}
