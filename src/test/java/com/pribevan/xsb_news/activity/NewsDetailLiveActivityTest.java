/*
 * Runs the live page and its companion pages under Robolectric against a MockWebServer whose
 * Dispatcher records each request in requests and answers by path suffix: live detail with the
 * live field, article detail with article 42, live comment list with one comment, broadcast list
 * through feed, notices with NOTICE, and anything else with an empty success. Tests open the page
 * from a link carrying q=q-9 with open, which waits until the activity's response is set, then
 * click views and check the recorded requests with find, count or awaitCount, or poll the view
 * tree with findText. The two volatile fields are backend state a test may change: live before
 * opening, bridgeOpened while the feed is being polled. Polls that run on a timer are driven
 * forward with the main looper's idleFor.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.fragment.NewsDetailLiveAboutFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live page opened by its link: asked by q, the picture banner and the end text show, the tabs
 * are those of the backend's menu (unknown types dropped), the feed's sort switch reverses it; the
 * comment button asks for login, then the comment input sends the live comment with the live's id
 * and q; collect asks for login, then collects, and a like is sent and counted; the live comment
 * page lists the comments of the q and onair_id of its link. The feed polls newer items every ten
 * seconds while newest-first, notices are polled and their dialog's reply opens the comment input,
 * the about tab shows its text and the web tab loads its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailLiveActivityTest {
    private MockWebServer server;
    /**
     * Written by the dispatcher on the server's thread and read by the test thread, hence the
     * copy-on-write list.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Kept so that tests can set an account on the same application the pages read.
     */
    private XSBCoreApplication app;

    /**
     * The onair_id 88 is the id later live requests must carry; the two banner attachments give
     * two banner dots; of the five menu entries the type 9 one is expected to be dropped, leaving
     * four tabs; the About entry's HTML and the Map entry's link are what the tab test checks.
     */
    private static final String LIVE = "{\"code\":0,\"data\":{\"onair_id\":\"88\",\"title\":\"Bridge live\","
            + "\"start_time\":1700000000,\"end_time\":1700003600,\"activity_status\":1,\"live_status_int\":3,"
            + "\"live_status\":\"Ended\",\"on_like\":1,\"like_number\":5,\"template\":{\"banner\":{\"type\":1,"
            + "\"attachment\":[{\"tab\":\"A\",\"image\":\"a.png\"},{\"tab\":\"B\",\"image\":\"b.png\"}]}},"
            + "\"menu\":[{\"menu_name\":\"Feed\",\"menu_type\":1},{\"menu_name\":\"Comments\",\"menu_type\":2},"
            + "{\"menu_name\":\"Shop\",\"menu_type\":9},{\"menu_name\":\"About\",\"menu_type\":3,\"about_activity\":\"<p>The new bridge opens</p>\"},"
            + "{\"menu_name\":\"Map\",\"menu_type\":6,\"link\":\"http://127.0.0.1/live/map.html\"}]}}";
    /**
     * notice 2 is the count expected on the notify button; the single notice, comment c1 with a
     * reply, is the one whose reply the notices test taps.
     */
    private static final String NOTICE = "{\"code\":0,\"data\":{\"notice\":2,\"result_list\":[{\"list\":[{\"comment_id\":\"c1\","
            + "\"content\":\"When does it open?\",\"reply\":\"At nine\",\"reply_nickname\":\"Host\"}]}]}}";
    /**
     * DOORS is the feed's only item until bridgeOpened is set; its publish_timestamp 1700000100 is
     * then the newest shown time, which polls send as start.
     */
    private static final String DOORS = "{\"broadcast_id\":\"b1\",\"type\":0,\"content\":\"Doors open\",\"publish_timestamp\":1700000100}";
    /**
     * BRIDGE has the later timestamp, so it belongs on top in newest-first order.
     */
    private static final String BRIDGE = "{\"broadcast_id\":\"b2\",\"type\":0,\"content\":\"Bridge opens\",\"publish_timestamp\":1700000200}";
    /** the backend's feed gets its second item */
    private volatile boolean bridgeOpened;
    /** the backend's live detail */
    private volatile String live = LIVE;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before the answer is chosen, so calls that get the empty default answer
                // are counted too.
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                // live is read on every detail request, so a test that replaces it before open
                // changes what the page receives.
                String body = path.endsWith("/live/detail") ? live
                        : path.endsWith("/article/detail") ? "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge live\"}}}"
                        : path.endsWith("/live/comment_list") ? "{\"code\":0,\"data\":{\"result_list\":[{\"comment_id\":\"c1\",\"nickname\":\"用户1\",\"content\":\"When does it open?\"}]}}"
                        : path.endsWith("/live/broadcast_list") ? feed(request.getRequestUrl().queryParameter("start"), request.getRequestUrl().queryParameter("asc"))
                        : path.endsWith("/live/notice") ? NOTICE
                        : "{\"code\":0,\"data\":{}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        // Started after the dispatcher is set, so the first request is handled by it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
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

    /** a poll (start given, ascending) gets what is newer; a load gets the feed in the asked order */
    private String feed(String start, String asc) {
        // With start given (a poll) the answer is BRIDGE only when bridgeOpened is set and asc is
        // "true", otherwise an empty list; without start (a load) it is DOORS alone before the
        // bridge opens and both items after, oldest first when asc is "true". For example a poll
        // start=1700000100, asc=true before bridgeOpened gets an empty list, and a load asc=false
        // after it gets BRIDGE then DOORS.
        String list = start != null ? (bridgeOpened && "true".equals(asc) ? BRIDGE : "")
                : !bridgeOpened ? DOORS : "true".equals(asc) ? DOORS + "," + BRIDGE : BRIDGE + "," + DOORS;
        // The items sit in the list of the first result_list entry.
        return "{\"code\":0,\"data\":{\"result_list\":[{\"list\":[" + list + "]}]}}";
    }

    /**
     * Waits up to 5 s for the count to reach n, then asserts it equals n exactly, so more matching
     * requests than n also fail.
     */
    private void awaitCount(String pathEnd, String query, int n) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (count(pathEnd, query) < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, count(pathEnd, query));
    }

    /**
     * A request counts when its path ends with pathEnd and its full URL contains query anywhere,
     * so "start=" counts every poll.
     */
    private int count(String pathEnd, String query) {
        int count = 0;
        for (RecordedRequest request : requests)
            if (request.getRequestUrl().encodedPath().endsWith(pathEnd) && request.getRequestUrl().toString().contains(query)) count++;
        return count;
    }

    /**
     * Waits up to 10 s for the live detail to be stored in response, then asserts it arrived.
     */
    private NewsDetailLiveActivity open() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/live_detail?q=q-9"));
        NewsDetailLiveActivity activity = Robolectric.buildActivity(NewsDetailLiveActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.response == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.response);
        return activity;
    }

    private RecordedRequest find(String pathEnd) throws Exception {
        return find(pathEnd, null);
    }

    /** the first request to the path, with the given asc and no start when asc is given */
    private RecordedRequest find(String pathEnd, String asc) throws Exception {
        // With asc given, only a request with that asc and no start matches, which picks a load
        // over a poll; fails with an AssertionError after 5 s instead of returning null.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (RecordedRequest request : requests)
                if (request.getRequestUrl().encodedPath().endsWith(pathEnd) && (asc == null
                        || asc.equals(request.getRequestUrl().queryParameter("asc")) && request.getRequestUrl().queryParameter("start") == null))
                    return request;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no request " + pathEnd);
    }

    @Test
    public void livePageOpensByQWithBannerStatusAndTheMenusTabs() throws Exception {
        NewsDetailLiveActivity activity = open();

        // The live detail is asked by the q from the link.
        assertEquals("q-9", find("/live/detail").getRequestUrl().queryParameter("q"));
        assertEquals(View.VISIBLE, activity.vp_viewpager.getVisibility());
        // One dot per banner attachment.
        assertEquals(2, activity.ll_point.getChildCount());
        assertEquals("Ended", activity.rtv_countText.getText().toString());
        // type 9 is not a live tab: Feed, Comments, About, Map remain, and a comment tab shows the comment bar
        assertEquals(4, activity.mvp_content.getAdapter().getCount());
        assertEquals("Feed", activity.mvp_content.getAdapter().getPageTitle(0));
        // About being page 2 shows the menu's order is kept once the type 9 entry is dropped.
        assertEquals("About", activity.mvp_content.getAdapter().getPageTitle(2));
        // The comment bar is visible because the menu has a comments tab.
        assertEquals(View.VISIBLE, activity.rtv_bottom_comment.getVisibility());
        // the feed tab asks the live's broadcasts by its onair_id, newest first; its sort switch asks them oldest first
        RecordedRequest feed = find("/live/broadcast_list");
        // The feed is asked by onair_id 88 from the detail, not by q.
        assertEquals("88", feed.getRequestUrl().queryParameter("id"));
        assertEquals("false", feed.getRequestUrl().queryParameter("asc"));
        // findText waits until the first load has shown DOORS; the sort switch is found from that
        // view's root.
        View sort = findText(activity.mvp_content, "Doors open").getRootView().findViewById(R.id.ll_sort);
        sort.performClick();
        // (the poll for newer items also asks asc=true, but from the newest item's time)
        assertEquals("88", find("/live/broadcast_list", "true").getRequestUrl().queryParameter("id"));
    }

    @Test
    public void aLiveLeftToItsTimesShowsAsEndedOnceItsEndHasPassed() throws Exception {
        // status 5: the backend leaves the state to the times, and this live ended in 2023
        live = LIVE.replace("\"live_status_int\":3,\"live_status\":\"Ended\",", "\"live_status_int\":5,");
        // live is replaced before open, so the first detail answer already has status 5 and no
        // live_status text.
        NewsDetailLiveActivity activity = open();

        assertEquals(View.VISIBLE, activity.ll_liveStatus.getVisibility());
        // With no status text in the answer, this text comes from the page itself.
        assertEquals("直播已结束", activity.rtv_countText.getText().toString());
        // The page stores status 3, the value the unchanged detail sends for an ended live, in
        // place of 5.
        assertEquals(3, activity.response.live_status_int);
    }

    @Test
    public void commentPageListsTheCommentsOfItsQAndOnairId() throws Exception {
        // The comment page gets both q and onair_id from its own link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/live_comment?q=q-9&onair_id=88"));
        NewsDetailLiveCommentActivity activity = Robolectric.buildActivity(NewsDetailLiveCommentActivity.class, intent).setup().get();

        RecordedRequest request = find("/live/comment_list");
        assertEquals("88", request.getRequestUrl().queryParameter("id"));
        assertEquals("q-9", request.getRequestUrl().queryParameter("q"));
        // findText waits until the comment from the comment-list answer is on screen.
        assertNotNull(findText(activity.getWindow().getDecorView(), "When does it open?"));
    }

    @Test
    public void collectAsksForLoginThenCollectsAndLikeIsSentAndCounted() throws Exception {
        NewsDetailLiveActivity activity = open();
        // Waits for the article detail request: the collect call uses article id 42 from that
        // answer, not live id 88.
        find("/article/detail");
        shadowOf(Looper.getMainLooper()).idle();

        // No account has been set yet, so the tap asks for login.
        activity.itl_collection.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.loginregister_login_path), login.intent.getData().getPath());
        Account account = new Account();
        account.id = "u-1";
        app.setAccount(account);
        // The account is set before the result is delivered, so the page treats the login as done
        // and collects.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        String collect = find("/favorite/collect_action").getBody().readUtf8();
        assertTrue(collect, collect.contains("id=42") && collect.contains("action=true"));
        // After collecting, the collect button shows its collected text.
        View collected = findText(activity.itl_collection, activity.getString(R.string.news_detail_bottom_collection_true));
        assertNotNull(collected);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.itl_bottom_zan.performClick();
        String like = find("/live/like").getBody().readUtf8();
        // The live like carries the live's id 88 and q, not the article id.
        assertTrue(like, like.contains("id=88") && like.contains("q=q-9"));
        // like_number 5 from the detail plus this like.
        assertNotNull(findText(activity.itl_bottom_zan, "6"));
    }

    /**
     * Polls up to 5 s for a view whose text matches exactly and throws when none appears, so
     * callers never get null.
     */
    private static View findText(View root, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            View found = findTextNow(root, text);
            if (found != null) return found;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * Depth-first; returns the first TextView whose whole text equals the given text.
     */
    private static View findTextNow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTextNow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void commentAsksForLoginThenSendsTheLiveComment() throws Exception {
        NewsDetailLiveActivity activity = open();

        // No account yet, so the comment button starts the login page.
        activity.rtv_bottom_comment.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.loginregister_login_path), login.intent.getData().getPath());
        // 4001 is the request code the page uses for this login.
        assertEquals(4001, login.requestCode);

        Account account = new Account();
        account.id = "u-1";
        app.setAccount(account);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Lets the page show the comment input after handling the login result.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edt_content)).setText("great bridge");
        input.findViewById(R.id.img_send).performClick();

        String form = find("/live/comment").getBody().readUtf8();
        // Either form encoding of the space is accepted.
        assertTrue(form, form.contains("content=great%20bridge") || form.contains("content=great+bridge"));
        assertTrue(form, form.contains("id=88"));
        assertTrue(form, form.contains("q=q-9"));
    }

    @Test
    public void feedPollsNewItemsEveryTenSecondsOnTopAndTheSortSwitchReversesItAndStopsThePoll() throws Exception {
        final NewsDetailLiveActivity activity = open();
        // Waits for the first load, which shows only DOORS, and keeps its view to reach the sort
        // switch later.
        View doors = findText(activity.mvp_content, "Doors open");
        // the poll asks, ascending, what is newer than the newest item shown
        awaitCount("/live/broadcast_list", "start=1700000100", 1);
        // Set only after the first poll, which therefore got an empty list; the next poll gets
        // BRIDGE.
        bridgeOpened = true;
        // Moves the main looper's clock ten seconds ahead, one poll interval, so the next poll is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // The second poll still sends DOORS's time as start, because the first poll added nothing
        // newer.
        awaitCount("/live/broadcast_list", "start=1700000100", 2);
        // The polled item is placed on top of the newest-first list.
        await(() -> feed(activity).equals(java.util.Arrays.asList("Bridge opens", "Doors open")));

        doors.getRootView().findViewById(R.id.ll_sort).performClick();
        // The sort switch reloads oldest first, for which feed returns DOORS then BRIDGE.
        await(() -> feed(activity).equals(java.util.Arrays.asList("Doors open", "Bridge opens")));
        // ascending, no newer items are polled
        int polls = count("/live/broadcast_list", "start=");
        // Twenty seconds covers two poll intervals; the short real sleep lets any request already
        // sent reach the dispatcher before the polls are counted again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        Thread.sleep(200);
        assertEquals(polls, count("/live/broadcast_list", "start="));
    }

    @Test
    public void noticesArePolledAndTheirDialogListsThemAndAReplyOpensTheCommentInput() throws Exception {
        // The account is set before open, so this test runs with a logged-in user from the start.
        Account account = new Account();
        account.id = "u-1";
        app.setAccount(account);
        NewsDetailLiveActivity activity = open();
        RecordedRequest notice = find("/live/notice");
        assertEquals("88", notice.getRequestUrl().queryParameter("id"));
        assertEquals("q-9", notice.getRequestUrl().queryParameter("q"));
        // The notify button shows notice 2 from the answer.
        findText(activity.itl_msgNotify, "2");
        // A second notice request within ten seconds shows the notices are polled on that
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        awaitCount("/live/notice", "id=88", 2);

        activity.itl_msgNotify.performClick();
        Dialog notices = ShadowDialog.getLatestDialog();
        assertTrue(notices.isShowing());
        // The reply text from NOTICE marks the notice row inside the dialog.
        View reply = findText(notices.getWindow().getDecorView(), "At nine");
        assertNotNull(findText(notices.getWindow().getDecorView(), "When does it open?"));
        while (!(reply.getParent() instanceof android.support.v7.widget.RecyclerView)) reply = (View) reply.getParent();
        // Climbs from the reply text to the view whose parent is the RecyclerView, the whole
        // notice row, and taps that row.
        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        // The comment input has to be a new dialog, not the notices dialog.
        assertTrue(input != notices && input.isShowing());
        ((EditText) input.findViewById(R.id.edt_content)).setText("thanks");
        input.findViewById(R.id.img_send).performClick();
        String form = find("/live/comment").getBody().readUtf8();
        // The comment is sent as a reply to c1, the notice's comment_id.
        assertTrue(form, form.contains("parent_comment_id=c1") && form.contains("id=88") && form.contains("q=q-9"));
    }

    @Test
    public void aboutTabShowsItsTextAndTheWebTabLoadsItsLink() throws Exception {
        NewsDetailLiveActivity activity = open();
        // Page 3 is the Map tab of Feed, Comments, About, Map; the test then expects both the
        // About and Map fragments in the fragment manager.
        activity.mvp_content.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        NewsDetailLiveAboutFragment about = null;
        NewsDetailLiveWebFragment web = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsDetailLiveAboutFragment) about = (NewsDetailLiveAboutFragment) fragment;
            else if (fragment instanceof NewsDetailLiveWebFragment) web = (NewsDetailLiveWebFragment) fragment;
        }
        assertNotNull(about);
        assertNotNull(web);
        // The About tab shows the live's title as well as its text.
        assertNotNull(findText(about.getView(), "Bridge live"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(about.bwv_news_tab).getLastLoadDataWithBaseURL();
        // The menu's about_activity HTML is loaded as data, not as a URL.
        assertEquals("<p>The new bridge opens</p>", page.data);
        assertEquals("text/html", page.mimeType);
        // The web tab loads the Map entry's link.
        assertEquals("http://127.0.0.1/live/map.html", shadowOf(web.bwv_news_tab).getLastLoadedUrl());
    }

    /** the feed tab's items, as its list shows them */
    private static List<String> feed(NewsDetailLiveActivity activity) {
        // Unlike the String feed above, this reads the page: it lays out the information
        // fragment's list at 1080 by 4000 so its rows exist, then collects each row's rtv_content
        // text in child order, top to bottom.
        List<String> items = new java.util.ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment.getClass() == NewsDetailLiveInformationFragment.class) {
                XRecyclerView list = findList(fragment.getView());
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView content = list.getChildAt(i).findViewById(R.id.rtv_content);
                    if (content != null) items.add(content.getText().toString());
                }
            }
        return items;
    }

    /**
     * Depth-first; returns the first XRecyclerView under the view, or null.
     */
    private static XRecyclerView findList(View view) {
        if (view instanceof XRecyclerView) return (XRecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XRecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Polls the condition for up to 5 s while idling the main looper, then asserts it by calling
     * it again.
     */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
