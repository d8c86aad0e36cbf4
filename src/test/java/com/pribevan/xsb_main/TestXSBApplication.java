package com.pribevan.xsb_main;

import com.pribevan.mvp.utils.AppManager;

/**
 * The application under test (robolectric.properties): each test starts a new application in the same
 * JVM while AppManager keeps its activities in a static stack, so the activities of the tests before
 * are finished first, as a new process would have none; then the app starts as it does on a device.
 */
public class TestXSBApplication extends XSBApplication {
    @Override
    public void onCreate() {
        AppManager.getAppManager().finishAllActivity();
        super.onCreate();
    }
}
