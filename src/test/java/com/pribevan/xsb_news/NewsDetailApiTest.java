package com.pribevan.xsb_news;

import android.os.Looper;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.GetNewsCommentZanRequest;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailZanOrCollectionRequest;
import com.pribevan.xsb_news.request.ReadTimeRequest;
import com.pribevan.xsb_news.response.NewsDetailResponse;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail calls as the detail presenters make them: ApiCallFactory task, sent by the core to the
 * app's address, the answer handed to the screen's result methods by request code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailApiTest {
    private MockWebServer server;

    static class Screen {
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());

        @MvpNetResult(netRequestCode = 1)
        public void detail(NewsDetailResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 1, isSuccess = false)
        public void detailFail(String msg, int code) {
            results.add("fail " + code + " " + msg);
        }

        @MvpNetResult(netRequestCode = 2)
        public void done(BaseResponse response) {
            results.add("done");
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

    private static void await(Screen screen, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (screen.results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", screen.results.size() >= count);
    }

    @Test
    public void detailIsAskedByIdAndItsArticleParsed() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge opens\","
                + "\"content\":\"<p>body</p>\",\"comment_count\":3,\"album_image_list\":[{\"image_url\":\"a.png\",\"description\":\"first\"}],"
                + "\"related_news\":[{\"id\":\"7\",\"doc_title\":\"Older\"}],\"hot_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]}}}"));
        server.enqueue(json("{\"code\":10010,\"message\":\"稿件已删除\"}"));
        Screen screen = new Screen();

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getNewsDetail(new GetNewsDetailRequest("42", "9")), 1);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("42", request.getRequestUrl().queryParameter("id"));
        assertEquals("9", request.getRequestUrl().queryParameter("from_channel"));
        await(screen, 1);
        NewsDetailResponse response = (NewsDetailResponse) screen.results.get(0);
        assertEquals("Bridge opens", response.article.doc_title);
        assertEquals("<p>body</p>", response.article.content);
        assertEquals(3, response.article.comment_count);
        assertEquals("first", response.article.album_image_list.get(0).description);
        assertEquals("Older", response.article.related_news.get(0).doc_title);
        assertEquals("nice", response.article.hot_comments.get(0).content);

        // a withdrawn article comes back as a failure with its code
        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getNewsDetail(new GetNewsDetailRequest("43")), 1);
        await(screen, 2);
        assertEquals("fail 10010 稿件已删除", screen.results.get(1));
    }

    @Test
    public void collectLikeCommentLikeAndReadTimePostTheirFields() throws Exception {
        for (int i = 0; i < 4; i++) server.enqueue(json("{\"code\":0,\"data\":{}}"));
        Screen screen = new Screen();
        ApiCallFactory calls = ApiCallFactory.getInstance();

        CreateTaskFactory.createTask(screen, calls.collectNews(new NewsDetailZanOrCollectionRequest("42", true)), 2);
        assertPost("/api/favorite/collect_action", "id=42", "action=true");
        CreateTaskFactory.createTask(screen, calls.zanNews(new NewsDetailZanOrCollectionRequest("42", true)), 2);
        assertPost("/api/article/like", "id=42", "action=true");
        CreateTaskFactory.createTask(screen, calls.createCall(new GetNewsCommentZanRequest("c1")), 2);
        assertPost("/api/comment/like", "id=c1");
        CreateTaskFactory.createTask(screen, calls.createCall(new ReadTimeRequest("42", 8000)), 2);
        assertPost("/api/article/read_time", "id=42", "read_time=8000");
        await(screen, 4);
    }

    private void assertPost(String path, String... fields) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals(path, request.getPath());
        String form = request.getBody().readUtf8();
        for (String field : fields) assertTrue(form, form.contains(field));
    }
}
