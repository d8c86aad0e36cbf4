package com.pribevan.xsb_news;

import android.os.Looper;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.bean.NewsDetailLiveCommentBean;
import com.pribevan.xsb_news.bean.NewsDetailLiveContentPagerItem;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveCommentResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveResponse;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live calls as the live page, its tabs and the notice dialog make them: task from ApiCallFactory
 * or the api, sent by the core to the app's address, the answer parsed into the live beans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailLiveApiTest {
    private MockWebServer server;

    static class Screen {
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());

        @MvpNetResult(netRequestCode = 0)
        public void live(NewsDetailLiveResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 0, isSuccess = false)
        public void liveFail(String msg, int code) {
            results.add("fail " + code);
        }

        @MvpNetResult(netRequestCode = 1)
        public void done(BaseResponse response) {
            results.add("done");
        }

        @MvpNetResult(netRequestCode = 5)
        public void notice(NewsDetailLiveNoticeResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 6)
        public void information(NewsDetailLiveInformationResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 7)
        public void comments(NewsDetailLiveCommentResponse response) {
            results.add(response);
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
    public void liveDetailIsAskedByQAndItsBannerAndMenuParsed() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"onair_id\":\"88\",\"title\":\"Bridge live\",\"start_time\":1700000000,"
                + "\"end_time\":1700003600,\"live_status_int\":2,\"like_number\":5,\"loop_text\":[\"a\",\"b\"],"
                + "\"template\":{\"on_ad\":1,\"ad_pic\":\"ad.png\",\"on_count_text\":\"soon\",\"banner\":{\"type\":2,"
                + "\"attachment\":[{\"tab\":\"Cam 1\",\"image\":\"c1.png\",\"url\":\"http://127.0.0.1/l.m3u8\"}]}},"
                + "\"share\":{\"share_title\":\"T\"},\"menu\":[{\"menu_name\":\"Feed\",\"menu_type\":1},"
                + "{\"menu_name\":\"Photos\",\"menu_type\":4,\"material\":[{\"title\":\"p1\",\"media_url\":\"p1.png\",\"type\":1,"
                + "\"article_url\":\"http://127.0.0.1/a\"}],\"material_id_list\":[\"1\",\"2\"]},"
                + "{\"menu_name\":\"About\",\"menu_type\":3,\"material\":\"\"}]}}"));
        server.enqueue(json("{\"code\":10404,\"message\":\"直播不存在\"}"));
        Screen screen = new Screen();

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getLiveDetail(new NewsDetailLiveRequest("q-9")), 0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/detail", request.getRequestUrl().encodedPath());
        assertEquals("q-9", request.getRequestUrl().queryParameter("q"));
        NewsDetailLiveResponse live = (NewsDetailLiveResponse) await(screen, 1);
        assertEquals("88", live.onair_id);
        assertEquals(1700000000L, live.start_time);
        assertEquals(2, live.template.banner.type);
        assertEquals("Cam 1", live.template.banner.attachment.get(0).tab);
        assertEquals("T", live.share.share_title);
        assertEquals(3, live.menu.size());
        NewsDetailLiveContentPagerItem photos = live.menu.get(1);
        assertEquals(4, photos.menu_type);
        // a material array becomes the tab's list; a plain value leaves it empty
        assertEquals("p1.png", photos.materialList.get(0).media_url);
        assertEquals("http://127.0.0.1/a", photos.materialList.get(0).article_url);
        assertNull(live.menu.get(2).materialList);

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getLiveDetail(new NewsDetailLiveRequest("gone")), 0);
        assertEquals("fail 10404", await(screen, 2));
    }

    @Test
    public void noticeLikeAndCommentCarryTheLiveIdAndQ() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"notice\":3,\"result_list\":[{\"list\":[{\"comment_id\":\"c1\","
                + "\"content\":\"mine\",\"reply\":\"answer\",\"reply_nickname\":\"Ann\"}]},{\"list\":[{\"comment_id\":\"c2\"}]}]}}"));
        server.enqueue(json("{\"code\":0,\"data\":{}}"));
        server.enqueue(json("{\"code\":0,\"data\":{}}"));
        Screen screen = new Screen();
        NewsDetailLiveRequest liveRequest = new NewsDetailLiveRequest("q-9");
        liveRequest.id = "88";

        CreateTaskFactory.createTask(screen, ApiCallFactory.getApi().getLiveNotice(liveRequest), 5);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/notice", request.getRequestUrl().encodedPath());
        assertEquals("88", request.getRequestUrl().queryParameter("id"));
        assertEquals("q-9", request.getRequestUrl().queryParameter("q"));
        NewsDetailLiveNoticeResponse notice = (NewsDetailLiveNoticeResponse) await(screen, 1);
        assertEquals(3, notice.notice);
        assertEquals("answer", notice.result_list.get(0).list.get(0).reply);
        assertEquals("c2", notice.result_list.get(1).list.get(0).comment_id);

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().zanLive(liveRequest), 1);
        assertPost("/api/live/like", "id=88", "q=q-9");
        NewsDetailLiveCommentRequest comment = new NewsDetailLiveCommentRequest("88", "q-9");
        comment.content = "hello";
        comment.parent_comment_id = "c1";
        CreateTaskFactory.createTask(screen, ApiCallFactory.getApi().submitLiveComment(comment), 1);
        assertPost("/api/live/comment", "id=88", "q=q-9", "content=hello", "parent_comment_id=c1", "anonymous=0");
        await(screen, 3);
    }

    @Test
    public void feedPagesFromItsCursorAndParsesAttachments() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"result_list\":[{\"date\":\"d1\",\"list\":["
                + "{\"broadcast_id\":\"b1\",\"type\":1,\"publish_timestamp\":1700000100,\"attachment\":[\"i1.png\",\"i2.png\"]},"
                + "{\"broadcast_id\":\"b2\",\"type\":2,\"attachment\":{\"title\":\"clip\",\"video\":\"v.mp4\",\"snap\":\"s.png\"}}]}]}}"));
        Screen screen = new Screen();
        NewsDetailLiveInformationRequest request = new NewsDetailLiveInformationRequest("88", "q-9");
        request.start = "1700000200";
        request.asc = true;

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().create(request), 6);
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/broadcast_list", recorded.getRequestUrl().encodedPath());
        assertEquals("1700000200", recorded.getRequestUrl().queryParameter("start"));
        assertEquals("true", recorded.getRequestUrl().queryParameter("asc"));
        NewsDetailLiveInformationResponse response = (NewsDetailLiveInformationResponse) await(screen, 1);
        List<NewsDetailLiveInformationBean> list = response.result_list.get(0).list;
        assertEquals(2, list.get(0).extraUrl.size());
        assertEquals(1700000100L, list.get(0).publish_timestamp);
        assertEquals("v.mp4", list.get(1).video);
        assertEquals("clip", list.get(1).title);
        // items are the same item when their broadcast ids are (the poll drops repeats by this)
        NewsDetailLiveInformationBean again = new NewsDetailLiveInformationBean();
        again.broadcast_id = "b1";
        assertTrue(list.contains(again));
    }

    @Test
    public void liveCommentsMapOntoTheCommentRow() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"result_list\":["
                + "{\"comment_id\":\"c1\",\"nickname\":\"Ann\",\"headimage\":\"a.png\",\"content\":\"hi\",\"publish_timestamp\":1700000000,"
                + "\"review_status\":0,\"like\":4,\"is_like\":\"1\",\"reply_comment_id\":\"c0\",\"reply_comment_info\":{\"comment_id\":\"c0\","
                + "\"nickname\":\"Bob\",\"content\":\"first\",\"review_status\":1}},"
                + "{\"comment_id\":\"c2\",\"anonymous\":1,\"nickname\":\"Cid\",\"content\":\"quiet\",\"feedback\":\"thanks\","
                + "\"feedback_nickname\":\"Host\"}]}}"));
        Screen screen = new Screen();
        NewsDetailLiveInformationRequest request = new NewsDetailLiveInformationRequest("88", "q-9");

        CreateTaskFactory.createTask(screen, ApiCallFactory.getApi().getLiveCommentList(request), 7);
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/comment_list", recorded.getRequestUrl().encodedPath());
        assertEquals("88", recorded.getRequestUrl().queryParameter("id"));
        NewsDetailLiveCommentResponse response = (NewsDetailLiveCommentResponse) await(screen, 1);
        NewsDetailLiveCommentBean first = response.result_list.get(0);
        assertEquals("c1", first.id);
        assertEquals("Ann", first.nick_name);
        assertEquals("1700000000", first.sort_number);
        assertEquals(1, first.status);
        assertEquals(4, first.like_count);
        assertTrue(first.liked);
        assertEquals("c0", first.parent_id);
        assertEquals("Bob", first.parent_nick_name);
        assertEquals(2, first.parent_status);
        // anonymous hides the name; a host's feedback shows as the quoted reply
        NewsDetailLiveCommentBean second = response.result_list.get(1);
        assertEquals("匿名用户", second.nick_name);
        assertEquals("thanks", second.parent_content);
        assertEquals("Host", second.parent_nick_name);
        assertFalse(second.liked);
    }

    private void assertPost(String path, String... fields) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals(path, request.getPath());
        String form = request.getBody().readUtf8();
        for (String field : fields) assertTrue(form, form.contains(field));
    }
}
