/*
 * Robolectric tests that host NewsFragment in a bare BaseActivity and answer all its HTTP calls
 * from one MockWebServer dispatcher. The dispatcher chooses its reply by the end of the path and
 * by channel_id. It logs every path, with the body when one is sent, into requests. It also notes
 * first-page list calls per channel in firstPages and each start parameter for channel c4 in
 * c4Starts. Tests wait with await, which idles the main looper until a condition holds and fails
 * with the request log. Some tests use the fragment's own tab bar and pager; others add one tab
 * fragment built by NewsJumpUtils or NewsLiveTabFragment directly.
 */
package com.pribevan.xsb_news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home news tab against the backend: channel tabs from app_nav/list, the chosen tab's list,
 * a tapped item's jump, closing the channel editor saving with batch subscribe, the live tab's
 * status headers and the web tab's link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsFragmentTest {
    private MockWebServer server;
    /**
     * This list is synchronized because the dispatcher appends from the server's thread while the
     * test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private Host activity;
    /**
     * Holds each start parameter of channel c4 as a string, "null" when the parameter is absent,
     * and it drives which reply that channel gets.
     */
    private final List<String> c4Starts = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> firstPages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * An empty presenter that only fills BaseActivity's type parameter.
     */
    public static class HostPresenter extends IBasePresenter<IBaseView> {
    }

    /** The main screen's place: a BaseActivity holding the news tab. */
    public static class Host extends BaseActivity<HostPresenter> {
        /**
         * The host builds no views of its own; the fragment goes into android.R.id.content.
         */
        @Override
        public void initView(HostPresenter presenter) {
        }
    }
    private NewsFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The body is read here, once, so that the batch subscribe form can be searched
                // later.
                requests.add(path + (request.getBodySize() > 0 ? " " + request.getBody().readUtf8() : ""));
                if (path.endsWith("app_nav/list")) {
                    // Followed channels 推荐 (c1) and 本地 (c2) come under focus, and 体育 (c5) comes
                    // under unFocus.
                    return ok("{\"focus\":[" + tab("1", "推荐", "c1") + "," + tab("2", "本地", "c2") + "],\"unFocus\":[" + tab("5", "体育", "c5") + "]}");
                } else if (path.endsWith("article/list")) {
                    String channel = request.getRequestUrl().queryParameter("channel_id");
                    // A list call without start is a first page; a pull-down refresh shows up as a
                    // second first page for the same channel.
                    if (request.getRequestUrl().queryParameter("start") == null) firstPages.add(channel);
                    if ("c4".equals(channel)) {
                        String start = request.getRequestUrl().queryParameter("start");
                        c4Starts.add(String.valueOf(start));
                        // The first c4 call fails with 500 so that the list shows its retry view.
                        if (c4Starts.size() == 1) return new MockResponse().setResponseCode(500);
                        // The second call answers "first", later calls without start answer
                        // "fresh", and calls with start answer "more". For example, starts null,
                        // null, null, fresh-sort give 500, first, fresh and more.
                        String title = c4Starts.size() == 2 ? "first" : start == null ? "fresh" : "more";
                        return ok("{\"article_list\":[{\"id\":\"4\",\"list_type\":0,\"list_title\":\"" + title + "\",\"sort_number\":\"" + title + "-sort\"}]}");
                    } else if ("c7".equals(channel)) {
                        // c7 answers with app_nav instead of articles, which makes its tab show
                        // second-level tabs 要闻 (c8) and 图片 (c9).
                        return ok("{\"app_nav\":[" + tab("8", "要闻", "c8") + "," + tab("9", "图片", "c9") + "]}");
                    } else if ("c8".equals(channel)) {
                        // c8 adds two identical focus items, which become a banner header above
                        // its list.
                        String focus = "{\"id\":55,\"title\":\"焦点\",\"image_url\":\"http://127.0.0.1/f.png\",\"url\":\"/news/detail?id=55\"}";
                        return ok("{\"focus_list\":[" + focus + "," + focus + "],\"article_list\":[{\"id\":\"8\",\"list_type\":0,\"list_title\":\"c8新闻\",\"sort_number\":\"8\"}]}");
                    }
                    // Any other channel gets one article titled with its channel id plus 新闻 and
                    // linking to /news/detail?id=9.
                    return ok("{\"article_list\":[{\"id\":\"9\",\"list_type\":0,\"list_title\":\"" + channel + "新闻\",\"url\":\"/news/detail?id=9\",\"sort_number\":\"9\"}]}");
                } else if (path.endsWith("article/live_list")) {
                    // Two live items with status 1 are followed by one with status 2.
                    return ok("{\"article_list\":[" + live("301", 1) + "," + live("302", 1) + "," + live("303", 2) + "]}");
                }
                // Every other path, batch subscribe included, gets a successful envelope with
                // empty data.
                return ok("{}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme is set on the activity before setup creates its views, so the views are built
        // with this theme.
        controller.get().setTheme(R.style.MainTheme);
        activity = controller.setup().get();
        fragment = new NewsFragment();
        // commitNow attaches the fragment synchronously, so its views exist when setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String tab(String id, String name, String channel) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"nav_type\":\"channel\",\"nav_parameter\":\"" + channel + "\",\"enabled\":true}";
    }

    private static String live(String id, int status) {
        return "{\"id\":\"" + id + "\",\"list_type\":107,\"live_status\":" + status + ",\"list_title\":\"直播" + id + "\",\"sort_number\":\"" + id + "\"}";
    }

    /**
     * Wraps data in the success envelope with code 0 that every handler expects.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"code\":0,\"data\":" + data + "}");
    }

    /**
     * Polls for up to ten seconds; the final check fails with the request log so that a missing
     * call shows which calls were made.
     */
    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(requests.toString(), done.call());
    }

    private List<String> tabTexts() {
        ViewGroup tabs = fragment.vtl_newsTab.getContentLayout();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the current page's list data, or an empty list while the page fragment or its
     * adapter is not yet created, so that await can poll safely.
     */
    private List<?> shownList() {
        NewsTabFragment tab = fragment.pagerAdapter.getTabFragment(fragment.vp_news.getCurrentItem());
        return tab == null || tab.mAdapter == null ? Collections.emptyList() : tab.mAdapter.getData();
    }

    private void loadTabsAndFirstList() throws Exception {
        // Only the two focus channels become tabs; 体育 from unFocus is not among them.
        await(() -> tabTexts().size() == 2);
        assertEquals("[推荐, 本地]", tabTexts().toString());
        await(() -> !shownList().isEmpty());
        // The first tab shows channel c1's single article.
        assertEquals("c1新闻", ((NewsBean) shownList().get(0)).list_title);
    }

    @Test
    public void theChannelTabsComeFromTheServerAndATabLoadsItsList() throws Exception {
        loadTabsAndFirstList();
        // Tapping the second tab loads channel c2 into the pager's current page.
        fragment.vtl_newsTab.getContentLayout().getChildAt(1).performClick();
        await(() -> !shownList().isEmpty() && "c2新闻".equals(((NewsBean) shownList().get(0)).list_title));
        assertTrue(requests.toString(), requests.contains("/api/app_nav/list"));
    }

    @Test
    public void tappingANewsItemJumpsToTheDetailItsUrlNames() throws Exception {
        loadTabsAndFirstList();
        NewsTabFragment tab = fragment.pagerAdapter.getTabFragment(0);
        RecyclerView list = tab.xrv_news_tab;
        // Lays out the list so that it has child views to pass as the clicked view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tab.onItemClick(list.getChildAt(list.getChildCount() - 1), shownList().get(0), 0);
        Intent jump = shadowOf(activity).getNextStartedActivity();
        // The jump's data ends with the url field of the tapped article.
        assertTrue(String.valueOf(jump), jump != null && String.valueOf(jump.getData()).endsWith("/news/detail?id=9"));
    }

    @Test
    public void aDownwardDragAtTheTopOfTheListRefreshesIt() throws Exception {
        loadTabsAndFirstList();
        RecyclerView list = fragment.pagerAdapter.getTabFragment(0).xrv_news_tab;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Eleven events move from y 100 to y 500 in 40-pixel steps, 20 ms apart, with a down
            // at step 0 and an up at step 10.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 240, 100 + i * 40, 0));
        }
        // A refresh is seen as a second first-page call for c1.
        await(() -> Collections.frequency(firstPages, "c1") == 2);
    }

    @Test
    public void tappingTheSearchBarOpensTheSearchPage() throws Exception {
        fragment.tv_search.performClick();
        Intent jump = shadowOf(activity).getNextStartedActivity();
        // The search bar opens a page whose data ends in /news/search.
        assertTrue(String.valueOf(jump), jump != null && String.valueOf(jump.getData()).endsWith("/news/search"));
    }

    @Test
    public void closingTheChannelEditorSavesWithBatchSubscribeAndRedrawsTheTabs() throws Exception {
        loadTabsAndFirstList();
        // The edit button opens an EditNewTabFragment in the child fragment manager under the tag
        // "addTab".
        fragment.tv_editTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final EditNewTabFragment edit = (EditNewTabFragment) fragment.getChildFragmentManager().findFragmentByTag("addTab");
        // Five rows appear in the editor: two headers, the two followed channels and 体育.
        await(() -> edit.rlv_tabs.getAdapter() != null && edit.rlv_tabs.getAdapter().getItemCount() == 5);
        RecyclerView rows = edit.rlv_tabs;
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();//体育 joins the followed channels
        // Dismissing the editor both redraws the tab bar with three tabs and posts the new channel
        // list.
        edit.dismiss();
        await(() -> tabTexts().size() == 3);
        assertEquals("[推荐, 本地, 体育]", tabTexts().toString());
        await(() -> requests.toString().contains("app_nav/batch_subscribe"));
        String save = null;
        // Keeps the last batch subscribe line, in case more than one was sent.
        for (String r : requests) if (r.contains("batch_subscribe")) save = r;
        assertTrue(save, save.contains("channels="));
    }

    @Test
    public void aFailedListShowsRetryThenRefreshReplacesAndMoreAsksFromTheLastSortNumber() throws Exception {
        // A tab built by hand with only a name and channel c4, which NewsJumpUtils turns into a
        // list fragment.
        NewsTab tab = new NewsTab();
        tab.name = "要闻";
        tab.nav_parameter = "c4";
        final NewsTabFragment list = NewsJumpUtils.createTabFragment(tab, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.loadData(LoadType.LOAD);
        // The first load gets the 500, so the retry view turns visible.
        await(() -> list.lv_loading.findViewById(R.id.tv_reload).getVisibility() == View.VISIBLE);
        // Retry makes the second call, whose reply is "first".
        list.lv_loading.findViewById(R.id.tv_reload).performClick();
        await(() -> !list.mAdapter.getData().isEmpty());
        assertEquals("first", list.mAdapter.getData().get(0).list_title);
        list.onFlash();
        // onFlash reloads without start, and the "fresh" reply replaces the list rather than
        // adding to it, so the size stays 1.
        await(() -> "fresh".equals(list.mAdapter.getData().get(0).list_title));
        assertEquals(1, list.mAdapter.getData().size());
        // loadMore sends the last item's sort_number, fresh-sort, as start, and appends "more".
        list.loadMore();
        await(() -> list.mAdapter.getData().size() == 2);
        assertEquals("[null, null, null, fresh-sort]", c4Starts.toString());
    }

    @Test
    public void secondLevelTabsShowTheirPagesAndTheBannerOpensItsUrl() throws Exception {
        NewsTab tab = new NewsTab();
        tab.name = "专题";
        // Channel c7 is answered with second-level tabs instead of articles.
        tab.nav_parameter = "c7";
        final NewsTabFragment group = NewsJumpUtils.createTabFragment(tab, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commitNow();
        group.loadData(LoadType.LOAD);
        await(() -> group.vtl_vTab.getContentLayout().getChildCount() == 2);
        assertEquals("图片", ((TextView) group.vtl_vTab.getContentLayout().getChildAt(1)).getText().toString());
        // Item 0 of the inner pager is the 要闻 page, which loads channel c8.
        final NewsTabFragment page = ((com.pribevan.xsb_news.adapter.NewsTabWithSecondTabPagerAdapter) group.mvp_news.getAdapter()).getItem(0);
        await(() -> page.mAdapter != null && !page.mAdapter.getData().isEmpty());
        assertEquals("c8新闻", page.mAdapter.getData().get(0).list_title);
        View root = group.getView();
        // The whole tab is laid out, tall enough for the banner header to be measured.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // The banner is the list's first header view, and its title shows the first focus item's
        // title.
        View banner = page.xrv_news_tab.getheaderViews().get(0);
        assertEquals("焦点", ((TextView) banner.findViewById(R.id.tv_bannerTitle)).getText().toString());
        ((ViewGroup) banner.findViewById(R.id.vp_pager)).getChildAt(0).findViewById(R.id.img_banner).performClick();
        Intent jump = shadowOf(activity).getNextStartedActivity();
        // Tapping the first banner image jumps to that focus item's url.
        assertTrue(String.valueOf(jump), jump != null && String.valueOf(jump.getData()).endsWith("/news/detail?id=55"));
    }

    @Test
    public void theLiveTabListsItsItemsUnderStatusHeaders() throws Exception {
        NewsTab tab = new NewsTab();
        tab.name = "直播";
        final NewsLiveTabFragment live = NewsLiveTabFragment.getInstance(tab, "c3", false, true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        // The fragment loads its three live items from article/live_list on its own, without a
        // loadData call.
        await(() -> live.adapter.getData().size() == 3);
        RecyclerView rows = live.rcv_content;
        // The height of 2000 keeps all rows attached, so that each sticky header can be inspected.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View sticky = rows.getChildAt(i).findViewById(R.id.tv_Sticky);
            if (sticky != null && sticky.getVisibility() == View.VISIBLE) headers.add(((TextView) sticky).getText().toString());
        }
        // Only the first item of each status run shows its header: living for status 1 and review
        // for status 2, so two headers for three items.
        assertEquals(Arrays.asList(activity.getString(R.string.news_live_status_living), activity.getString(R.string.news_live_status_review)), headers);
        assertTrue(requests.toString(), requests.toString().contains("/api/article/live_list"));
    }

    @Test
    public void theWebTabLoadsItsLink() throws Exception {
        NewsTab tab = new NewsTab();
        tab.name = "服务";
        // nav_type link makes NewsJumpUtils build a NewsTabWebFragment that loads nav_parameter as
        // its url.
        tab.nav_type = "link";
        tab.nav_parameter = server.url("/web/service.html").toString();
        final NewsTabFragment web = NewsJumpUtils.createTabFragment(tab, 0);
        assertTrue(web instanceof NewsTabWebFragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        web.loadData(LoadType.LOAD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.fl_web.getVisibility());
        // Loading shows the web container and hands the tab's url to its web view.
        assertEquals(tab.nav_parameter, shadowOf(web.bwv_news_tab).getLastLoadedUrl());
    }
}
