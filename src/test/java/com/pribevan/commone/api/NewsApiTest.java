/*
 * Runs the news list calls through ApiCallFactory and CreateTaskFactory against a MockWebServer on
 * loopback. Results reach Screen through its MvpNetResult methods: netRequestCode 1 matches the
 * code given to createTask, and isSuccess false marks the failure method. Each result appends a
 * "loadType:..." string to a synchronized list, which the test thread reads while callbacks fill
 * it. await idles the main looper until the list reaches a count or 10 s pass, then asserts the
 * exact count, so a missing or extra callback fails.
 */
package com.pribevan.commone.api;

import android.os.Looper;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsListRequest;
import com.pribevan.xsb_news.response.NewsListResponse;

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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home news calls through the real network core: a channel's list cached first and then
 * fresh, and failures with their codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsApiTest {
    private MockWebServer server;
    private final Screen screen = new Screen();

    static class Screen {
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());

        @MvpNetResult(netRequestCode = 1)
        void getNewsListSuccess(NewsListResponse body, LoadType loadType) {
            // Reads the first article's title, so a reply with an empty article_list would throw
            // here.
            results.add(loadType + ":" + body.article_list.get(0).list_title);
        }

        @MvpNetResult(netRequestCode = 1, isSuccess = false)
        void getNewsListFail(String message, int code, LoadType loadType) {
            results.add(loadType + ":fail:" + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // The base URL ends in /api/, so the list call's path becomes /api/article/list.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse list(String title) {
        // One article under data.article_list with code 0, enough for the success method.
        return new MockResponse().setBody("{\"code\":0,\"data\":{\"article_list\":[{\"list_title\":\"" + title + "\",\"sort_number\":\"77\"}]}}");
    }

    private void await(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (screen.results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(screen.results.toString(), count, screen.results.size());
    }

    @Test
    public void aChannelListIsShownFromCacheFirstAndThenFresh() throws Exception {
        NewsListRequest request = new NewsListRequest("c1");
        server.enqueue(list("yesterday"));
        CreateTaskFactory.createTask(screen, LoadType.LOAD, ApiCallFactory.getApi().getNewsListCached(request), 1);
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/list", first.getRequestUrl().encodedPath());
        assertEquals("c1", first.getRequestUrl().queryParameter("channel_id"));
        // The first cached call has nothing cached yet, so only one network result arrives.
        await(1);

        server.enqueue(list("today"));
        CreateTaskFactory.createTask(screen, LoadType.LOAD, ApiCallFactory.getApi().getNewsListCached(request), 1);
        // The second call gives two callbacks, the cached "yesterday" and then the fresh "today",
        // for three in all.
        await(3);
        assertEquals("[LOAD:yesterday, LOAD:yesterday, LOAD:today]", screen.results.toString());
    }

    @Test
    public void failuresCarryTheirCode() throws Exception {
        NewsListRequest request = new NewsListRequest("c1");
        request.start = "77";
        // A 404 status reaches the failure method with the HTTP status as its code.
        server.enqueue(new MockResponse().setResponseCode(404));
        CreateTaskFactory.createTask(screen, LoadType.MORE, ApiCallFactory.getApi().getMoreNewsList(request), 1);
        await(1);
        assertEquals("MORE:fail:404", screen.results.get(0));

        // With the server shut down the request cannot connect, and the failure code is -1.
        server.shutdown();
        CreateTaskFactory.createTask(screen, LoadType.FLASH, ApiCallFactory.getApi().getNewsList(request), 1);
        await(2);
        assertEquals("FLASH:fail:-1", screen.results.get(1));
    }
}
