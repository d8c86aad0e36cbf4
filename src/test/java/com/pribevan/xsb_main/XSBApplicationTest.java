package com.pribevan.xsb_main;

import android.app.Activity;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class XSBApplicationTest {

    @Test
    public void theManifestsApplicationSendsTheApiToThisMachine() {
        XSBApplication application = (XSBApplication) RuntimeEnvironment.getApplication();
        assertSame(application, XSBCoreApplication.getInstance());
        assertEquals("http://127.0.0.1:8900/api/", application.getBaseUrl());
        assertEquals(-1, application.dynamic_new_message_flag);
    }

    @Test
    public void theActivityCounterIsZeroOnlyWhenNoActivityIsStarted() {
        XSBApplication application = (XSBApplication) RuntimeEnvironment.getApplication();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, application.activityCounter);
        first.pause().stop();
        second.pause().stop();
        assertEquals(0, application.activityCounter);
    }
}
