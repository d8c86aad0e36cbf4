/*
 * Exercises the network core end to end against a local MockWebServer.
 * CreateTaskFactory.createService turns the annotated NewsApi into tasks. createTask sends each
 * task to the base URL set on the application and routes the parsed answer to the Screen method
 * whose @MvpNetResult code and success flag match. setUp starts the server, points the app at it
 * and installs session s-1 before any call, so requests carry that session header unless a test
 * clears it. Results collect in Screen.results, and the await helper idles the main looper while
 * polling so that posted callbacks run.
 */
package com.pribevan.xsb_core_net.factory;

import android.os.Looper;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.MvpNetIsCache;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.annotation.UPLOAD;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseRequest;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.basebean.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The core as the app calls it: createService(interface) gives a task, createTask(tag, task, code)
 * sends it to the application's address and hands the answer to the tag's @MvpNetResult methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NetworkCoreTest {

    /**
     * Response data type; the title field of the JSON data object fills it, as the result methods
     * show.
     */
    public static class NewsData extends BaseResponse {
        public String title;
    }

    /**
     * Its public fields become query parameters on GET and form fields on POST, as the tests
     * check.
     */
    public static class ListRequest extends BaseRequest {
        public String channel_id;
        public int page;
    }

    /**
     * Each method's annotation gives the HTTP kind and the path under the base URL; cached and
     * cacheFirst share one path and differ only in cache mode.
     */
    interface NewsApi {
        @GET("news/list")
        BaseTask<RT<NewsData>> list(ListRequest request);

        @POST("comment/submit")
        BaseTask<RT<NewsData>> submit(ListRequest request);

        @UPLOAD("file/upload")
        BaseTask<RT<NewsData>> upload(Map<String, String> files);

        @MvpNetIsCache
        @GET("news/cached")
        BaseTask<RT<NewsData>> cached(ListRequest request);

        /**
         * With ONLY_IF_SUCCESS a stored answer is delivered without a network call, to the
         * isFromCache result method with code 3.
         */
        @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_IF_SUCCESS)
        @GET("news/cached")
        BaseTask<RT<NewsData>> cacheFirst(ListRequest request);
    }

    /** A view: the core calls the methods it declares. */
    static class Screen {
        /**
         * Synchronized because the test thread polls its size while callbacks add to it.
         */
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());

        @MvpNetResult(netRequestCode = 1)
        void listSuccess(NewsData data) {
            results.add("ok:" + data.title);
        }

        /**
         * Failure methods take the message, then the code; the tests expect -1 for a network error
         * and the HTTP status for an HTTP error.
         */
        @MvpNetResult(netRequestCode = 1, isSuccess = false)
        void listFail(String message, int code) {
            results.add("fail:" + code + ":" + message);
        }

        /**
         * Code 2 methods take one more String: the params object given to the four-argument
         * createTask, passed after the data or after the message and code.
         */
        @MvpNetResult(netRequestCode = 2)
        void moreSuccess(NewsData data, String loadType) {
            results.add("more:" + data.title + ":" + loadType);
        }

        @MvpNetResult(netRequestCode = 2, isSuccess = false)
        void moreFail(String message, int code, String loadType) {
            results.add("moreFail:" + code + ":" + loadType);
        }

        @MvpNetResult(netRequestCode = 3, isFromCache = true)
        void cacheOnly(NewsData data) {
            results.add("cache:" + data.title);
        }
    }

    private MockWebServer server;
    private XSBCoreApplication app;
    private NewsApi api;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url later gives the URL that was
        // actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        // With a session set, calls go straight out; the last two tests clear it to force the
        // account/init call first.
        app.setSessionId(session);
        api = CreateTaskFactory.createService(NewsApi.class);
        screen = new Screen();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static ListRequest request(String channel, int page) {
        ListRequest request = new ListRequest();
        request.channel_id = channel;
        request.page = page;
        return request;
    }

    /**
     * Waits for at least count results, not exactly count; the checks then index into the list.
     */
    private void awaitResults(int count) throws Exception {
        await(() -> screen.results.size() >= count);
    }

    /**
     * Polls every 10 ms for up to 10 seconds and idles the main looper each round so posted
     * callbacks run on this thread; it throws AssertionError on timeout.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void getAndPostSendTheRequestObjectAndTheAnswerReachesTheResultMethod() throws Exception {
        // MockWebServer hands queued answers to requests in arrival order, so the GET must be sent
        // before the POST.
        server.enqueue(json("{\"code\":0,\"message\":\"ok\",\"data\":{\"title\":\"Morning news\"}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"posted\"}}"));

        CreateTaskFactory.createTask(screen, api.list(request("c1", 2)), 1);
        RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", get.getMethod());
        // encodedPath excludes the query; the request object's fields arrive as channel_id=c1 and
        // page=2, with the int turned into text.
        assertEquals("/api/news/list", get.getRequestUrl().encodedPath());
        assertEquals("c1", get.getRequestUrl().queryParameter("channel_id"));
        assertEquals("2", get.getRequestUrl().queryParameter("page"));
        assertEquals("s-1", get.getHeader("X-SESSION-ID"));
        awaitResults(1);
        assertEquals("ok:Morning news", screen.results.get(0));

        // with a params object it is handed on after the data
        CreateTaskFactory.createTask(screen, "refresh", api.submit(request("c9", 1)), 2);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("/api/comment/submit", post.getPath());
        // POST puts the same fields in a form body instead of the query string.
        String form = post.getBody().readUtf8();
        assertTrue(form, form.contains("channel_id=c9") && form.contains("page=1"));
        awaitResults(2);
        assertEquals("more:posted:refresh", screen.results.get(1));
    }

    @Test
    public void uploadSendsTheFilesAsMultipart() throws Exception {
        // The map holds part name to file path; the core reads the file and sends it as a
        // multipart part named image, under the file's own name.
        File file = File.createTempFile("photo", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("picture bytes".getBytes("UTF-8"));
        }
        Map<String, String> files = new HashMap<>();
        files.put("image", file.getAbsolutePath());
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"stored\"}}"));

        CreateTaskFactory.createTask(screen, api.upload(files), 1);
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/file/upload", upload.getPath());
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = upload.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"image\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("picture bytes"));
        awaitResults(1);
        assertEquals("ok:stored", screen.results.get(0));
        file.delete();
    }

    @Test
    public void cachedCallAnswersFromTheCacheWhenTheServerIsDown() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"fresh\"}}"));
        CreateTaskFactory.createTask(screen, api.cached(request("c1", 1)), 1);
        awaitResults(1);
        assertEquals("ok:fresh", screen.results.get(0));

        // After shutdown the same call with the same parameters must get the earlier answer from
        // the cache.
        server.shutdown();
        CreateTaskFactory.createTask(screen, api.cached(request("c1", 1)), 1);
        awaitResults(2);
        assertEquals("ok:fresh", screen.results.get(1));

        // ONLY_IF_SUCCESS answers a cache hit without the network, to the isFromCache method
        CreateTaskFactory.createTask(screen, api.cacheFirst(request("c1", 1)), 3);
        awaitResults(3);
        assertEquals("cache:fresh", screen.results.get(2));

        // other parameters have no cache entry: the network error reaches the failure method
        CreateTaskFactory.createTask(screen, api.cached(request("c2", 1)), 1);
        awaitResults(4);
        // A network error gives code -1; the message varies, so only the prefix is checked.
        assertTrue(screen.results.get(3), screen.results.get(3).startsWith("fail:-1:"));
    }

    @Test
    public void httpErrorAndNonSuccessCodeReachTheFailurePath() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(json("{\"code\":50101,\"message\":\"login expired\"}"));

        CreateTaskFactory.createTask(screen, api.list(request("c1", 1)), 1);
        awaitResults(1);
        // An HTTP 500 gives the status as the code and the library's service-error string as the
        // message, not the response body.
        assertEquals("fail:500:" + app.getString(com.pribevan.xsb_core_net.R.string.xsb_core_api_service_error), screen.results.get(0));

        CreateTaskFactory.createTask(screen, "more", api.list(request("c1", 2)), 2);
        awaitResults(2);
        // An HTTP 200 with a nonzero code also fails, passing the server's code and the params
        // object "more".
        assertEquals("moreFail:50101:more", screen.results.get(1));
    }

    @Test
    public void removeApiCallCancelsTheTagsCallsAndNoResultArrives() throws Exception {
        // The answer's headers are delayed one second so the call is still in flight when it is
        // cancelled.
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"late\"}}").setHeadersDelay(1, TimeUnit.SECONDS));
        BaseTask<RT<NewsData>> task = api.list(request("c1", 1));

        com.core.network.api.ApiCall call = CreateTaskFactory.createTask(screen, task, 1);
        // createTask returns the task's own ApiCall, already executed.
        assertTrue(call == task.getApiCall() && call.isExecuted());
        // Waiting for the request to reach the server shows it was sent before the cancel.
        server.takeRequest(5, TimeUnit.SECONDS);
        CreateTaskFactory.removeApiCall(screen);
        assertTrue(call.isCanceled());
        // removeApiCall cancels the call and, once the cancel completes, the task's tag is
        // cleared, so the task no longer holds the screen.
        await(() -> task.getTag() == null);
        // Sleeping past the one-second delay and then idling gives any late delivery the chance to
        // reach the screen.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.results.isEmpty());
    }

    @Test
    public void withoutSessionTheSessionCallRunsFirstAndQueuedCallsFollow() throws Exception {
        // With no session, the first call triggers a POST to account/init without a session
        // header, and both list calls wait behind it.
        app.clearSessionId();
        server.enqueue(json("{\"code\":0,\"data\":{\"session\":{\"id\":\"new-session\"}}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"one\"}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"title\":\"two\"}}"));

        CreateTaskFactory.createTask(screen, api.list(request("c1", 1)), 1);
        CreateTaskFactory.createTask(screen, api.list(request("c2", 1)), 1);
        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", init.getMethod());
        assertEquals("/api/account/init", init.getPath());
        assertNull(init.getHeader("X-SESSION-ID"));

        awaitResults(2);
        assertEquals("new-session", app.getSessionId().id);
        // Exactly three requests: one init shared by both queued calls, then the two list calls
        // carrying the new session id.
        assertEquals(3, server.getRequestCount());
        for (int i = 0; i < 2; i++) {
            RecordedRequest call = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/news/list", call.getRequestUrl().encodedPath());
            assertEquals("new-session", call.getHeader("X-SESSION-ID"));
        }
        // contains is used because the two queued calls may finish in either order.
        assertTrue(screen.results.contains("ok:one") && screen.results.contains("ok:two"));
    }

    @Test
    public void aRefusedSessionFailsTheQueuedCalls() throws Exception {
        app.clearSessionId();
        // Only one answer is queued: the init is refused with 40001, and no list call may follow
        // it.
        server.enqueue(json("{\"code\":40001,\"message\":\"bad signature\"}"));

        CreateTaskFactory.createTask(screen, "more", api.list(request("c1", 1)), 2);
        awaitResults(1);
        // The init's code and the params object reach the queued call's failure method.
        assertEquals("moreFail:40001:more", screen.results.get(0));
        assertNull(app.getSessionId());
        // Both the session and the pending session task are cleared after the refusal.
        assertNull(app.getSessionIdApiCallTask);
        assertEquals(1, server.getRequestCount());
    }
}
