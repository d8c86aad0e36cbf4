/*
 * Robolectric tests that start the search activities for real against a MockWebServer whose
 * dispatcher answers each request by its path from the answers map and returns 404 for any other
 * path. setUp fills that map, starts the server, points the app at it with a session, and seeds
 * one search history entry in SPUtil. Each test opens an activity with open(), which also runs
 * settle() so network callbacks and delayed main-thread work can finish; take() then waits for a
 * request to a given path and returns its URL for query checks, while row() forces a layout when a
 * wanted row has not been bound yet. The tests cover hot words and history, suggestions, paging,
 * filter conditions with services, and the local number search.
 */
package com.pribevan.xsb_news.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsLocalNumberSearchActivity;
import com.pribevan.xsb_news.activity.NewsSearchActivity;
import com.pribevan.xsb_news.activity.NewsSearch_NewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screens as the app starts them, against the network core and a MockWebServer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsSearchActivityTest {
    private MockWebServer server;
    /**
     * Maps the path after /api/ to a JSON body; it is concurrent because the dispatcher reads it
     * on the server's thread while a test may change it (lastPage) on its own thread.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Two hot words; with the seeded history entry the panel has five rows.
        answers.put("search/hot_words", "{\"code\":0,\"data\":{\"hot_word_list\":[{\"content\":\"地铁\"},{\"content\":\"天气\"}]}}");
        answers.put("search/suggest", "{\"code\":0,\"data\":{\"suggestions\":[\"地铁票价\",\"地铁站\"]}}");
        answers.put("search/place_number_suggest", "{\"code\":0,\"data\":{\"suggestions\":[\"城区发布\"]}}");
        // end:false says more pages exist, and time_stamp t1 must come back on the next page
        // request; two articles make the next page start at from=2.
        answers.put("search/list", "{\"code\":0,\"data\":{\"time_stamp\":\"t1\",\"end\":false,"
                + "\"web_link_list\":[{\"name\":\"地铁查询\",\"service_url\":\"/service\"}],"
                + "\"article_list\":[{\"id\":\"1\",\"list_title\":\"地铁a\",\"url\":\"/news/detail?id=1\"},{\"id\":\"2\",\"list_title\":\"地铁b\"}]}}");
        // The single doc type has code 2, which a test later expects as the doc_type query
        // parameter.
        answers.put("search/conditions", "{\"code\":0,\"data\":{\"doc_types\":[{\"code\":\"2\",\"desc\":\"视频\"}],"
                + "\"app_nav\":[{\"name\":\"本地\",\"nav_parameter\":\"c2\"}],\"search_times\":[{\"code\":\"7\",\"desc\":\"一周内\"}]}}");
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath excludes the query string, so /api/search/list?keyword=x looks up
                // search/list; a path shorter than /api/ would throw here.
                String body = answers.get(request.getRequestUrl().encodedPath().substring("/api/".length()));
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        // History is stored as a JSON array under SearchHistoryKey; tests read this same key back
        // to see what the screen saved.
        SPUtil.get().put("SearchHistoryKey", "[{\"content\":\"高考\"}]");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * One 5 s deadline covers all waits; requests to other paths are taken off the server's queue
     * and dropped, so a later take cannot see them. Throws AssertionError when nothing matching
     * arrives in time.
     */
    private HttpUrl take(String path) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest r = server.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().equals("/api/" + path)) return r.getRequestUrl();
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * 40 rounds of moving the looper clock 50 ms and sleeping 10 ms real time give about 2 s of
     * looper time and at least 400 ms of wall time, so replies from the network thread and delayed
     * main-thread tasks both get to run.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    private static <T extends View> T find(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Items added after the last layout have no view holder yet, so the list is re-measured and
     * laid out at its current size first; a position still unbound afterwards throws
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One page only, so the result list asks no more by itself. */
    private void lastPage() {
        // The dispatcher reads the map at request time, so this must run before the list request
        // is sent.
        answers.put("search/list", answers.get("search/list").replace("\"end\":false", "\"end\":true"));
    }

    private <A extends NewsSearchActivity> A open(Class<A> type) throws Exception {
        A activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    @Test
    public void opensWithHotWordsAndHistoryAndTheirTapsSearchAndClearEmptiesHistory() throws Exception {
        lastPage();
        NewsSearchActivity activity = open(NewsSearchActivity.class);
        take("search/hot_words");
        RecyclerView hot = find(activity, R.id.xrv_hotSearch);
        // hot header, 地铁, 天气, history header, 高考
        assertEquals(5, hot.getAdapter().getItemCount());
        // Position 4 is the only history entry, after the two headers and two hot words.
        assertEquals("高考", ((TextView) row(hot, 4).findViewById(R.id.tv_tab)).getText().toString());

        // Position 2 is the second hot word, 天气.
        row(hot, 2).findViewById(R.id.tv_tab).performClick();
        assertEquals("天气", take("search/list").queryParameter("keyword"));
        settle();
        assertEquals("天气", ((EditText) find(activity, R.id.rev_search)).getText().toString());
        // The searched word is put at the front of the stored history.
        assertTrue(SPUtil.get().getString("SearchHistoryKey").startsWith("[{\"content\":\"天气\"}"));

        // back to the panel: a history entry searches too; clearing takes two taps
        ((EditText) find(activity, R.id.rev_search)).setText("");
        settle();
        // history now: 天气, 高考
        row(hot, 5).findViewById(R.id.tv_tab).performClick();
        assertEquals("高考", take("search/list").queryParameter("keyword"));
        ((EditText) find(activity, R.id.rev_search)).setText("");
        settle();
        // The clear button sits in the history header, at position 3.
        TextView clear = row(hot, 3).findViewById(R.id.img_clear_History);
        clear.performClick();
        settle();
        // The first tap only turns the button's text into the confirm prompt; the history is still
        // stored.
        assertEquals(activity.getString(R.string.news_search_del_sure), ((TextView) row(hot, 3).findViewById(R.id.img_clear_History)).getText().toString());
        row(hot, 3).findViewById(R.id.img_clear_History).performClick();
        settle();
        // The second tap removes the stored key, and the list falls back to the hot header and two
        // hot words, three rows.
        assertNull(SPUtil.get().getString("SearchHistoryKey"));
        assertEquals(3, hot.getAdapter().getItemCount());
    }

    @Test
    public void typingShowsSuggestionsAndABlankQueryIsRefused() throws Exception {
        NewsSearchActivity activity = open(NewsSearchActivity.class);
        EditText box = find(activity, R.id.rev_search);
        box.setText("地铁");
        // Typing alone sends the suggest request with the typed text as keyword.
        assertEquals("地铁", take("search/suggest").queryParameter("keyword"));
        settle();
        RecyclerView suggestions = find(activity, R.id.xrv_keyWordSearch);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // row 0 of an XRecyclerView is its refresh header
        assertEquals("地铁站", ((TextView) row(suggestions, 2).findViewById(R.id.rtv_text)).getText().toString());

        box.setText("   ");
        settle();
        // Whitespace-only text is not searched: the editor action returns false.
        assertFalse(activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null));
    }

    @Test
    public void resultsPageByFromAndTimeStampAndOneOpensItsDetail() throws Exception {
        NewsSearchActivity activity = open(NewsSearchActivity.class);
        EditText box = find(activity, R.id.rev_search);
        box.setText("地铁");
        settle();
        // A real keyword makes the action return true and sends the first result request.
        assertTrue(activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null));
        HttpUrl first = take("search/list");
        // The first page carries no from parameter.
        assertNull(first.queryParameter("from"));
        settle();
        assertEquals(View.VISIBLE, find(activity, R.id.ll_result).getVisibility());
        // Tapping position 1 opens the detail screen for the article with id 1, as the intent's
        // data shows.
        row((RecyclerView) find(activity, R.id.xrv_result), 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pribevan.xsb_news.activity.NewsDetailActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getData().getQueryParameter("id"));
        // The next page request carries from=2, the two articles already shown, with the
        // time_stamp of the first page and the same keyword.
        activity.loadMore();
        HttpUrl more = take("search/list");
        assertEquals("2", more.queryParameter("from"));
        assertEquals("t1", more.queryParameter("time_stamp"));
        assertEquals("地铁", more.queryParameter("keyword"));
    }

    @Test
    public void newSearchFiltersByItsConditionsAndOpensServices() throws Exception {
        lastPage();
        NewsSearch_NewActivity activity = open(NewsSearch_NewActivity.class);
        // The new search screen asks for its filter conditions as soon as it opens.
        take("search/conditions");
        assertEquals(View.VISIBLE, find(activity, R.id.ll_searchCondition).getVisibility());
        EditText box = find(activity, R.id.rev_search);
        box.setText("地铁");
        settle();
        activity.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        take("search/list");
        settle();
        RecyclerView services = find(activity, R.id.rcv_service);
        // The services list starts with a title row 服务; row 1 is the web link, and tapping it
        // opens its service_url.
        assertEquals("服务", ((TextView) row(services, 0).findViewById(R.id.tv_title)).getText().toString());
        row(services, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("/service", started.getData().getPath());

        find(activity, R.id.rtv_allType).performClick();
        // The filter choices open in a popup, read back through the application's Robolectric
        // shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = pop.getContentView().findViewById(R.id.rcl_newsSearchCondition);
        // The popup's list is not laid out on its own, so it is measured and laid out by hand
        // until its rows are bound.
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 400);
        // Tapping the first choice repeats the search with its code 2 as doc_type and the same
        // keyword; the button then shows that choice's desc 视频.
        row(choices, 0).performClick();
        HttpUrl filtered = take("search/list");
        assertEquals("2", filtered.queryParameter("doc_type"));
        assertEquals("地铁", filtered.queryParameter("keyword"));
        settle();
        assertEquals("视频", ((TextView) find(activity, R.id.rtv_allType)).getText().toString());
    }

    @Test
    public void localNumberSearchListsLocalNumbersForAKeyword() throws Exception {
        NewsLocalNumberSearchActivity activity = open(NewsLocalNumberSearchActivity.class);
        ((EditText) find(activity, R.id.rev_search)).setText("城");
        // The local number search asks a different suggest path with the typed text.
        assertEquals("城", take("search/place_number_suggest").queryParameter("keyword"));
        settle();
        RecyclerView list = find(activity, R.id.xrv_keyWordSearch);
        // Position 1 is the only suggestion, after the list's header row.
        assertEquals("城区发布", ((TextView) row(list, 1).findViewById(R.id.rtv_text)).getText().toString());
        // its history is kept apart from the news search's
        activity.onEditorAction(find(activity, R.id.rev_search), EditorInfo.IME_ACTION_SEARCH, null);
        // The search is saved under its own key, while SearchHistoryKey keeps the seeded entry.
        assertEquals("[{\"content\":\"城\"}]", SPUtil.get().getString("newsLocalNumbersearchHistoryKey"));
        assertEquals("[{\"content\":\"高考\"}]", SPUtil.get().getString("SearchHistoryKey"));
    }
}
