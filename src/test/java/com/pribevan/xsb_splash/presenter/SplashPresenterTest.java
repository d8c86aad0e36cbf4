package com.pribevan.xsb_splash.presenter;

import android.content.Intent;
import android.os.Looper;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_splash.contract.SplashView;
import com.pribevan.xsb_splash.response.SplashResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash presenter with a page that records what it is told: the splash API answer, the
 * countdown, and the hand-over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {

    public static class Page extends BaseActivity<SplashPresenter> implements SplashView {
        final List<String> calls = new ArrayList<>();
        SplashResponse response;

        @Override
        public void initView(SplashPresenter presenter) {
        }

        @MvpNetResult(netRequestCode = 1)
        public void loadSplashSuccess(SplashResponse response) {
            this.response = response;
            presenter.setLoadSuccess(true);
        }

        @MvpNetResult(isSuccess = false, netRequestCode = 1)
        public void loadSplashFail(String errorMsg, int code) {
            presenter.setLoadSuccess(true);
        }

        @Override
        public void hideLaunchAndHandleResponse() {
            calls.add("handle");
        }

        @Override
        public void setCountDown(long countDownTime) {
            calls.add("count " + countDownTime / 1000);
        }

        @Override
        public void hideLaunch(float alpha, boolean animation) {
        }

        @Override
        public void loadSplashImg() {
        }

        @Override
        public void showCountDownTimer(boolean visibility, boolean hasSplash) {
            calls.add("timer " + visibility);
        }

        @Override
        public void showSplash(float alpha, boolean animation) {
        }

        @Override
        public void hideSplash(float alpha, boolean animation) {
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theSplashApiAnswerReachesThePageAndLetsItGoOn() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the application's push client id is bound before this server is set
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            XSBCoreApplication.getInstance().setBaseUrl(server.url("/api/").toString());
            Session session = new Session();
            session.id = "s-1";
            XSBCoreApplication.getInstance().setSessionId(session);
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                    "{\"code\":0,\"data\":{\"app_start_page_type\":1,\"app_start_page_list\":[{\"start_page_type\":1,"
                            + "\"pic_url\":\"http://127.0.0.1/a.png\",\"duration\":3000}]}}"));
            Page page = Robolectric.buildActivity(Page.class).setup().get();

            page.presenter.getSplash();
            assertEquals("/api/app_start_page/list", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            long end = System.currentTimeMillis() + 5000;
            while (!page.calls.contains("handle") && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("handle", page.calls.get(0));
            assertEquals(3000, page.response.app_start_page_list.get(0).duration);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theCountdownShowsSecondsThenOpensTheMainScreenOnce() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.presenter.hideLaunchAndShowSplash(false);
        page.presenter.setSplashCountDownTime(3000);
        assertTrue(page.calls.toString(), page.calls.contains("timer true") && page.calls.contains("count 3"));
        idle(1500);
        assertNull(shadowOf(page).getNextStartedActivity());
        idle(2000);
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals("com.pribevan.xsb_main.MainActivity", main.getComponent().getClassName());
        assertTrue(page.isFinishing());
        page.presenter.turnMain(true, true);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void skipOpensTheMainScreenAtOnceAndTheCountdownNoMore() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.presenter.setSplashCountDownTime(5000);
        idle(1000);
        page.presenter.turnMain(true, true);
        assertEquals("com.pribevan.xsb_main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        int counts = page.calls.size();
        idle(6000);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(counts, page.calls.size());
    }
}
