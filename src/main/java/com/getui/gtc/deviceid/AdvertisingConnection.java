package com.getui.gtc.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the binder of the advertising id service to the thread waiting in DeviceIdHelper.
 */
final class AdvertisingConnection implements ServiceConnection {
    /**
     * Holds at most one binder, so a second connection blocks in put until the waiting thread
     * takes the first.
     */
    boolean retrieved = false;
    final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If interrupted while blocked, this binder is dropped and the waiting side gets
            // nothing.
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
