/*
 * Robolectric tests for SplashActivity against a MockWebServer that serves the splash API replies.
 * setUp starts the server on a local port, points XSBCoreApplication's base URL at it and gives
 * the app a session. start() queues one reply wrapping the given data, launches the activity, and
 * waits for the request and for the OkHttp calls to end. It then drains the main looper until the
 * presenter has taken the answer. idle() advances Robolectric's main-looper clock, so the timed
 * hand-offs to the main screen are checked without real waiting.
 */
package com.pribevan.xsb_splash.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.core.network.ApiManager;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_splash.R;
import com.pribevan.xsb_splash.presenter.SplashPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher activity against the splash API: a start page shows with its countdown and then
 * hands over to the main screen; with none it goes straight on; skip goes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Class name of the main screen, compared against the component of each started intent.
     */
    private static final String MAIN = "com.pribevan.xsb_main.MainActivity";
    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // Every API call from here on goes to the local server under /api/, and a session id is
        // set.
        XSBCoreApplication.getInstance().setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        XSBCoreApplication.getInstance().setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The reply wraps data as the data field of a code 0 envelope. The request wait has its own 5
     * second limit, and a shared 5 second deadline then bounds both polling loops. On timeout
     * start() returns anyway, and the later assertions fail instead.
     */
    private SplashActivity start(String data) throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":" + data + "}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        server.takeRequest(5, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 5000;
        while (ApiManager.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(10);
        // the answer passes an io thread before it is posted to the page: idle until the page has taken it
        java.lang.reflect.Field taken = SplashPresenter.class.getDeclaredField("isLoadSuccess");
        taken.setAccessible(true);
        // The looper is drained once before polling, because the answer may already be posted.
        shadowOf(Looper.getMainLooper()).idle();
        while (!taken.getBoolean(splash.presenter) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    /**
     * Runs every main-looper task that falls due within the given span of the emulated clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One start page shown for 3000 ms.
     */
    private static final String ONE_PAGE = "{\"app_start_page_type\":1,\"app_start_page_list\":[{\"start_page_type\":1,"
            + "\"pic_url\":\"http://127.0.0.1:1/start.png\",\"duration\":3000}]}";

    /**
     * After 0.5 s of a 3000 ms page the countdown shows 3 or 2 and nothing has started. After
     * another 3.5 s, 4 s in all, the main screen has started and the splash is finishing.
     */
    @Test
    public void aStartPageShowsWithItsCountdownThenTheMainScreenOpens() throws Exception {
        SplashActivity splash = start(ONE_PAGE);
        idle(500);
        assertEquals(View.VISIBLE, splash.rl_splash.getVisibility());
        assertEquals(View.VISIBLE, splash.civ_ad_image.getVisibility());
        assertTrue(splash.rtv_countdown.getText().toString(), splash.rtv_countdown.getText().toString().contains("3")
                || splash.rtv_countdown.getText().toString().contains("2"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(3500);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNoStartPageTheMainScreenOpensAfterTheLaunchView() throws Exception {
        // With an empty page list, response stays null and the start-page layout stays hidden.
        // Nothing has started at 1 s, but the main screen has by 2 s.
        SplashActivity splash = start("{\"app_start_page_type\":1,\"app_start_page_list\":[]}");
        assertNull(splash.response);
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, splash.rl_splash.getVisibility());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        SplashActivity splash = start(ONE_PAGE);
        idle(500);
        assertEquals(View.VISIBLE, splash.rtv_countdown.getVisibility());
        // Skip starts the main screen at once. The 4 s idle then shows that the countdown does not
        // start it a second time.
        splash.findViewById(R.id.rtv_countdown).performClick();
        assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
