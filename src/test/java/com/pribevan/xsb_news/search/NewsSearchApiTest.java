/*
 * Runs the search result call straight through CreateTaskFactory with a plain Screen object
 * instead of an activity, against a MockWebServer on loopback. setUp points the app's base URL at
 * the server and sets a session. The test queues an error answer, starts the task with request
 * code 3 and polls until the Screen's failure method has recorded the server's message.
 */
package com.pribevan.xsb_news.search;

import android.os.Looper;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search result call as NewsSearchPresenter makes it (request code 3), through the network
 * core to the app's address: a failure hands its message to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsSearchApiTest {
    private MockWebServer server;

    /**
     * Stands in for the screen: its annotated method receives failures of request code 3, and each
     * call is kept in a synchronized list because the test thread polls its size.
     */
    static class Screen {
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());

        /**
         * Matched by netRequestCode 3 and isSuccess false; createTask below must be given the same
         * code 3 for this method to be called.
         */
        @MvpNetResult(netRequestCode = 3, isSuccess = false)
        public void resultFail(String msg, int code) {
            results.add("fail " + msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Polls for up to 10 s, idling the main looper so posted callbacks run, until at least count
     * results exist; returns the count-th result, so count starts at 1.
     */
    private static Object await(Screen screen, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (screen.results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", screen.results.size() >= count);
        return screen.results.get(count - 1);
    }

    @Test
    public void aFailedSearchHandsItsMessageToTheScreen() throws Exception {
        // A non-zero code with a message is a failure, and its message text is what reaches the
        // screen.
        server.enqueue(json("{\"code\":500,\"message\":\"搜索忙\"}"));
        Screen screen = new Screen();
        NewsKeyWordSearchRequest request = new NewsKeyWordSearchRequest();
        request.keyword = "地铁";
        // The request code 3 passed here is the one the Screen's annotation waits for.
        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getSearchResultTask(request), 3);
        assertEquals("fail 搜索忙", await(screen, 1));
    }
}
