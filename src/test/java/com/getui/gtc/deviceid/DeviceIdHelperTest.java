/*
 * Checks DeviceIdHelper.getAdvertisingId in two steps. On the main thread with no store package
 * installed it returns an empty string. Then the store package is installed and a Binder is
 * registered for the ad-id service intent, and a call on a worker thread returns the id that
 * Binder writes. The test idles the main looper while the worker waits, so the bind can complete.
 * Afterwards exactly one service connection must have been unbound.
 */
package com.getui.gtc.deviceid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void advertisingIdComesFromThePlayServiceOffTheMainThread() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals("", DeviceIdHelper.getAdvertisingId(app)); // main thread, no store

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "Ads"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface fails unless the helper first writes this interface
                        // token; the reply then holds no exception followed by the id string, the
                        // layout the helper reads.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        reply.writeString("ad-id-42");
                        return true;
                    }
                });
        FutureTask<String> task = new FutureTask<>(() -> DeviceIdHelper.getAdvertisingId(app));
        new Thread(task).start();
        // The worker blocks until the bind completes, and the bind result only comes once the main
        // looper is idled; without the idle the loop would never end.
        while (!task.isDone()) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("ad-id-42", task.get(1, TimeUnit.SECONDS));
        // The helper unbinds its single connection once the id has been read.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
