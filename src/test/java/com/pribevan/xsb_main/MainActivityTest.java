/*
 * Starts MainActivity against a local MockWebServer whose dispatcher answers four backend paths
 * with canned data: session init, the tab config, the latest version and the feature switches.
 * start() sets the version code and the message flag in those answers and resets the application's
 * flag. It then builds the activity and polls until the tabs exist, four requests have been served
 * and the flag holds the expected value. The tests then click the tabs, look for the update dialog
 * and read the mine tab's point.
 */
package com.pribevan.xsb_main;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen against the backend: bottom tabs from the home config, the version check and the
 * function switches. The app's versionCode is 100.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two tabs in order, the service page and then the mine page; the first test checks the
     * fragment classes in this order.
     */
    private static final String TABS = "{\"config_json\":["
            + "{\"url\":\"pribevan://gdzj.pribevan.com/service\",\"tabName\":\"服务\",\"tabType\":1},"
            + "{\"url\":\"pribevan://gdzj.pribevan.com/mine/main\",\"tabName\":\"我的\",\"tabType\":1}]}";
    MockWebServer server;

    private MainActivity start(int versionCode, int messageFlag) throws Exception {
        final Map<String, String> answers = new HashMap<>();
        answers.put("/api/account/init", "{\"session\":{\"id\":\"s-1\"}}");
        answers.put("/api/app_home/config", TABS);
        answers.put("/api/app_version/latest", "{\"latest\":{\"version\":\"9.9\",\"version_code\":" + versionCode + ",\"force_upgraded\":false}}");
        answers.put("/api/app_feature/config", "{\"app_feature\":{\"yhczdj\":true},\"dynamic_new_message_flag\":" + messageFlag + "}");
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is stripped so answers are keyed by path alone. An unknown path
                // gets code 404 inside an HTTP 200 body, and known data is wrapped with code 0.
                String data = answers.get(request.getPath().split("\\?")[0]);
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(data == null ? "{\"code\":404,\"message\":\"none\"}" : "{\"code\":0,\"data\":" + data + "}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication.getInstance().setBaseUrl(server.url("/api/").toString());
        // The flag outlives the activity; -1 until this start's switches' answer is handled.
        XSBApplication application = (XSBApplication) XSBApplication.getInstance();
        application.dynamic_new_message_flag = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 8000;
        // Waits up to 8 seconds for all three conditions and does not fail on timeout, leaving the
        // assertions to report.
        while ((main.tabGroup == null || server.getRequestCount() < 4 || application.dynamic_new_message_flag != messageFlag)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 200 ms and idle lets callbacks from the last answers settle before the test
        // reads the views.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    @Test
    public void tappingEachBottomTabShowsItsPage() throws Exception {
        MainActivity main = start(1, 0);
        assertEquals(2, main.tabGroup.getChildCount());
        for (int i = main.tabGroup.getChildCount() - 1; i >= 0; i--) {
            // Each tab's tag holds its fragment; after a click that fragment must be the current
            // one, added and not hidden.
            View tab = main.tabGroup.getChildAt(i);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) tab.getTag();
            assertSame(page, main.currentShowFragment);
            assertTrue(page.isAdded() && !page.isHidden());
        }
        assertTrue(main.tabGroup.getChildAt(0).getTag() instanceof com.pribevan.xsb_service.fragment.ServiceFragment);
        assertTrue(main.tabGroup.getChildAt(1).getTag() instanceof com.pribevan.xsb_mine.fragment.MineFragment);
    }

    @Test
    public void theUpdatePromptShowsOnlyWhenTheServersVersionIsNewer() throws Exception {
        // A server version code of 999 is above the app's 100, so a prompt is expected; the loop
        // waits up to 8 seconds for it without failing on timeout.
        start(999, 0);
        for (long end = System.currentTimeMillis() + 8000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // tearDown and ShadowDialog.reset run between the two starts, so the second start gets a
        // fresh server and no dialog from the first.
        tearDown();
        ShadowDialog.reset();
        // Equal version codes give no prompt.
        start(100, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMessageSwitchShowsOrHidesTheMineTabsPoint() throws Exception {
        MainActivity main = start(1, 1);
        // A dynamic_new_message_flag of 1 in the switch answer is stored on the application and
        // shows the point; 0 hides it.
        assertEquals(1, ((XSBApplication) XSBApplication.getInstance()).dynamic_new_message_flag);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_mine).findViewById(R.id.main_tab_point).getVisibility());
        tearDown();
        main = start(1, 0);
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_mine).findViewById(R.id.main_tab_point).getVisibility());
    }
}
