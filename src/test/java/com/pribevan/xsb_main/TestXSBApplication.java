package com.pribevan.xsb_main;

import com.pribevan.mvp.utils.AppManager;

/**
 * The application under test (robolectric.properties): each test starts a new application in the same
 * JVM while AppManager keeps its activities in a static stack, so the activities of the tests before
 * are finished first, ClickTracker forgets the last tap (each
 * test's clock starts over) and ButterKnife's click guard is open again (a test that ends right after a
 * bound click leaves it shut until a main-thread message that never runs), as a new process would;
 * then the app starts as it does on a device.
 */
public class TestXSBApplication extends XSBApplication {
    /**
     * The reset must happen before super.onCreate() so the app starts with no leftover activities,
     * no remembered tap and the click guard open.
     */
    @Override
    public void onCreate() {
        AppManager.getAppManager().finishAllActivity();
        try {
            // Both fields are static, so the receiver passed to setLong and setBoolean is null.
            java.lang.reflect.Field last = com.pribevan.mvp.utils.ClickTracker.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // If a field is renamed or removed, every test fails here, rather than running with
            // the previous test's tap or guard still in place.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
