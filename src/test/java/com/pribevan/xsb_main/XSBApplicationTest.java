/*
 * Checks that the application Robolectric builds from the manifest is the XSBApplication
 * registered as the core instance, that it sends the API to local port 8900, and that it starts
 * with the new-message flag at -1.
 */
package com.pribevan.xsb_main;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
