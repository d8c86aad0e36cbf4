/*
 * Tests the forum video grid against a local MockWebServer installed as the application's base
 * URL, with a session id set first. The fragment is added to a bare FragmentActivity, its list
 * request is read back from the server, and the main looper is idled until the reply fills the
 * adapter. The first test checks the request path and forum_id, the publish button, the
 * two-cells-per-row layout and the intent a tap starts. The second checks that after a first page
 * of ten items, reaching the end of the list sends a request whose start is the last item's
 * sort_rank.
 */
package com.pribevan.community.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.bean.NewsTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community video grid: it lists a forum's videos from the backend, shows the publish button
 * when the forum allows it, and a tap opens the vertical feed at that video with the forum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class CommunityVideoGridFragmentTest {
    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so queued responses
     * never carry over between tests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url below builds the base URL with
        // whichever port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // The base URL ends in /api/, which is why the grid's list request is expected at
        // /api/forum/thread_list.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        // The session id is set before any fragment is added, so it is in place for the first
        // request.
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void gridListsTheForumAndATapOpensTheFeedAtThatVideo() throws Exception {
        // publish_setting is 1 here and 0 in the second test, and the publish button's visibility
        // is checked against each.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"publish_setting\":1,\"forum_thread_list\":["
                        + "{\"id\":\"v1\",\"title\":\"River at dawn\",\"like_count\":99,\"sort_rank\":\"30\"},"
                        + "{\"id\":\"v2\",\"title\":\"Night market\",\"like_count\":5,\"sort_rank\":\"20\"}]}}"));
        NewsTab tab = new NewsTab();
        tab.tab_type = 2;
        tab.name = "视频";
        // Forum id "5" is what both the request's forum_id and the started intent's forumId are
        // compared with.
        CommunityVideoGridFragment fragment = CommunityVideoGridFragment.getInstance(tab, "5", false, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist and its first request
        // is under way when takeRequest waits up to five seconds for it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/forum/thread_list", list.getRequestUrl().encodedPath());
        assertEquals("5", list.getRequestUrl().queryParameter("forum_id"));
        long end = System.currentTimeMillis() + 10000;
        // Polls: each pass idles the main looper so posted work runs, then sleeps 10 ms, for at
        // most 10 s; the assert below fails if two items never appear.
        while (fragment.adapter.getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.img_publish.getVisibility());

        // Measuring and laying out by hand makes the RecyclerView create child views whose titles
        // and positions can be read.
        fragment.rcv_content.measure(1080, 1920);
        fragment.rcv_content.layout(0, 0, 1080, 1920);
        View first = null, second = null;
        // Children are matched by their title text rather than by child index, since the refresh
        // header also occupies a child slot.
        for (int i = 0; i < fragment.rcv_content.getChildCount(); i++) {
            android.widget.TextView title = fragment.rcv_content.getChildAt(i).findViewById(com.pribevan.xsb_news.R.id.tv_title);
            if (title != null && "River at dawn".contentEquals(title.getText()))
                first = fragment.rcv_content.getChildAt(i);
            if (title != null && "Night market".contentEquals(title.getText()))
                second = fragment.rcv_content.getChildAt(i);
        }
        // the refresh header takes a whole row, so the two videos fill the first row of cells
        assertEquals(first.getTop(), second.getTop());
        // Equal tops and a smaller left for the first video mean the two cells sit side by side in
        // one row.
        assertTrue(first.getLeft() < second.getLeft());
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pribevan.community.activity.CommunityVideoActivity", next.getComponent().getClassName());
        // 1 is the tapped video's index in the grid's data, not counting the refresh header among
        // the children.
        assertEquals(1, next.getIntExtra("CommunityVideoGridFragmentListPosition", -1));
        assertEquals("5", next.getStringExtra("forumId"));
        // The intent carries the full list of both videos as a parcelable list, not just the
        // tapped one.
        assertEquals(2, next.getParcelableArrayListExtra("CommunityVideoGridFragmentList").size());
    }

    @Test
    public void aFullPageLoadsTheNextFromTheLastSortRank() throws Exception {
        StringBuilder page = new StringBuilder();
        // Builds ten items v0..v9 with sort_rank 100 down to 91: i = 9 gives id v9 and rank 100 -
        // 9 = 91, the value later expected as start.
        for (int i = 0; i < 10; i++)
            page.append(i == 0 ? "" : ",").append("{\"id\":\"v").append(i).append("\",\"sort_rank\":\"").append(100 - i).append("\"}");
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"publish_setting\":0,\"forum_thread_list\":[" + page + "]}}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"publish_setting\":0,\"forum_thread_list\":[{\"id\":\"v10\",\"sort_rank\":\"90\"}]}}"));
        NewsTab tab = new NewsTab();
        tab.name = "视频";
        final CommunityVideoGridFragment fragment = CommunityVideoGridFragment.getInstance(tab, "5", false, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first page request carries no start parameter at all.
        assertEquals(null, server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("start"));
        waitForItems(fragment, 10);
        // publish_setting 0 leaves the publish button GONE.
        assertEquals(View.GONE, fragment.img_publish.getVisibility());

        // the end of the list in sight asks for the page after the last sort_rank, and appends it
        fragment.rcv_content.measure(1080, 100000);
        // A height of 100000 pixels is enough to lay out every one of the ten cells, so the last
        // item is in view.
        fragment.rcv_content.layout(0, 0, 1080, 100000);
        // Calling the scroll-state callback with SCROLL_STATE_IDLE directly runs the grid's
        // end-of-list check without a real scroll gesture.
        fragment.rcv_content.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        RecordedRequest more = server.takeRequest(5, TimeUnit.SECONDS);
        // start is the last loaded item's sort_rank, 91, sent as a string.
        assertEquals("91", more.getRequestUrl().queryParameter("start"));
        assertEquals("5", more.getRequestUrl().queryParameter("forum_id"));
        waitForItems(fragment, 11);
        // The single item of the second page is appended after the first ten, at index 10.
        assertEquals("v10", fragment.adapter.getData().get(10).id);
    }

    /**
     * The same polling loop as in the first test, for any expected item count; it asserts the
     * exact count once the loop ends.
     */
    private static void waitForItems(CommunityVideoGridFragment fragment, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (fragment.adapter.getItemCount() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, fragment.adapter.getItemCount());
    }
}
