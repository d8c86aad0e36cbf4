package com.pribevan.xsb_news.search;

import android.os.Looper;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;
import com.pribevan.xsb_news.response.GetSearchConditionsResponse;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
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

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search calls as NewsSearchPresenter and NewsSearch_NewActivity make them (request codes 1 hot,
 * 2 keyword, 3 result, 4 conditions), through the network core to the app's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsSearchApiTest {
    private MockWebServer server;

    static class Screen {
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());

        @MvpNetResult(netRequestCode = 1)
        public void hot(NewsHotSearchResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 2)
        public void keyWord(NewsHotSearchResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 3)
        public void result(NewsListResponse response) {
            results.add(response);
        }

        @MvpNetResult(netRequestCode = 3, isSuccess = false)
        public void resultFail(String msg, int code) {
            results.add("fail " + msg);
        }

        @MvpNetResult(netRequestCode = 4)
        public void conditions(GetSearchConditionsResponse response) {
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

    private HttpUrl take() throws Exception {
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    @Test
    public void hotWordsAndSuggestionsAreAskedAndParsed() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"hot_word_list\":[{\"content\":\"地铁\"},{\"content\":\"天气\"}]}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"suggestions\":[\"地铁票价\",\"地铁站\"]}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"suggestions\":[\"城区发布\"]}}"));
        Screen screen = new Screen();

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getHotSearchTask(), 1);
        assertEquals("/api/search/hot_words", take().encodedPath());
        NewsHotSearchResponse hot = (NewsHotSearchResponse) await(screen, 1);
        assertEquals("天气", hot.hot_word_list.get(1).content);

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getKeyWordSearchTask(new NewsKeyWordSearchRequest("地铁")), 2);
        HttpUrl url = take();
        assertEquals("/api/search/suggest", url.encodedPath());
        assertEquals("地铁", url.queryParameter("keyword"));
        assertEquals("地铁站", ((NewsHotSearchResponse) await(screen, 2)).suggestions.get(1));

        // the local number screen asks its own suggestions
        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getLocalNumberKeyWordSearchTask(new NewsKeyWordSearchRequest("城")), 2);
        assertEquals("/api/search/place_number_suggest", take().encodedPath());
        assertEquals("城区发布", ((NewsHotSearchResponse) await(screen, 3)).suggestions.get(0));
    }

    @Test
    public void resultsPageByFromAndTimeStampWithFiltersAndConditionsParse() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"time_stamp\":\"t1\",\"end\":false,"
                + "\"web_link_list\":[{\"name\":\"地铁查询\",\"service_url\":\"/service\"}],"
                + "\"article_list\":[{\"id\":\"1\",\"list_title\":\"a\"},{\"id\":\"2\",\"list_title\":\"b\"}]}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"time_stamp\":\"t1\",\"end\":true,\"article_list\":[]}}"));
        server.enqueue(json("{\"code\":0,\"data\":{\"doc_types\":[{\"code\":\"2\",\"desc\":\"视频\"}],"
                + "\"app_nav\":[{\"name\":\"本地\",\"nav_parameter\":\"c2\"}],\"search_times\":[{\"code\":\"7\",\"desc\":\"一周内\"}]}}"));
        server.enqueue(json("{\"code\":500,\"message\":\"搜索忙\"}"));
        Screen screen = new Screen();

        NewsKeyWordSearchRequest request = new NewsKeyWordSearchRequest();
        request.keyword = "地铁";
        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getSearchResultTask(request), 3);
        HttpUrl first = take();
        assertEquals("/api/search/list", first.encodedPath());
        assertEquals("地铁", first.queryParameter("keyword"));
        assertNull(first.queryParameter("from"));
        NewsListResponse page = (NewsListResponse) await(screen, 1);
        assertEquals(2, page.article_list.size());
        assertEquals("/service", page.web_link_list.get(0).service_url);

        // the next page sends the rows shown and the stamp of the first answer, with the filters
        request.from = "2";
        request.time_stamp = page.time_stamp;
        request.doc_type = "2";
        request.nav_parameter = "c2";
        request.day_code = "7";
        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getSearchResultTask(request), 3);
        HttpUrl more = take();
        assertEquals("2", more.queryParameter("from"));
        assertEquals("t1", more.queryParameter("time_stamp"));
        assertEquals("2", more.queryParameter("doc_type"));
        assertEquals("c2", more.queryParameter("nav_parameter"));
        assertEquals("7", more.queryParameter("day_code"));
        assertTrue(((NewsListResponse) await(screen, 2)).end);

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getSearchConditions(), 4);
        assertEquals("/api/search/conditions", take().encodedPath());
        GetSearchConditionsResponse conditions = (GetSearchConditionsResponse) await(screen, 3);
        assertEquals("视频", conditions.doc_types.get(0).getNowDesc());
        assertEquals("2", conditions.doc_types.get(0).getNowCode());
        // channels have a name instead of a desc
        assertEquals("本地", conditions.app_nav.get(0).getNowDesc());
        assertEquals("c2", conditions.app_nav.get(0).getNowNav_parameter());
        assertEquals("7", conditions.search_times.get(0).getNowCode());

        CreateTaskFactory.createTask(screen, ApiCallFactory.getInstance().getSearchResultTask(request), 3);
        assertEquals("fail 搜索忙", await(screen, 4));
    }
}
