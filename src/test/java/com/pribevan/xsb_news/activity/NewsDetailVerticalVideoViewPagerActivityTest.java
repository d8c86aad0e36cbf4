/*
 * Tests the vertical video pager, opened by a deep link, and the single vertical video activity
 * under Robolectric against a MockWebServer on loopback. setUp installs a dispatcher that records
 * every request and answers the list, detail, like and media paths. It then points the app's base
 * URL and session at that server. Each test sets the network type before opening and waits with
 * VideoTestSupport.waitUntil for loads and playback that finish off the test thread. tearDown
 * closes the pager held in controller, lets pending work run, resets the video manager and stops
 * the server.
 */
package com.pribevan.xsb_news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pribevan.video.VideoTestSupport;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical video pager opened by its path: it asks the backend for the videos after the given
 * id, plays the first, swiping plays the next (and asks for more after the last id held), and a
 * page likes and shares its video; on mobile data a page warns instead of playing. The single
 * vertical video page plays the one item it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailVerticalVideoViewPagerActivityTest {
    /**
     * A new server is started for each test in setUp and shut down in tearDown.
     */
    private MockWebServer server;
    /**
     * Holds every request the dispatcher saw, in arrival order. It is a CopyOnWriteArrayList
     * because the dispatcher adds from the server's thread while the test thread iterates it in
     * requests(path).
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by open() so tearDown can close the pager. It stays null in the single-video test, which
     * closes its own controller in a finally block.
     */
    private ActivityController<NewsDetailVerticalVideoViewPagerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Answers by path rather than from a queue, so any number of requests in any order get a
        // response.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                String id = request.getRequestUrl().queryParameter("id");
                // Read from the query string; the list and detail branches both depend on it.
                if (path.equals("/api/article/vertical_video_list"))
                    return json("{\"article_list\":[" + ("1".equals(id) ? item("2") + "," + item("3") + "," + item("4") : "") + "]}");
                // Echoes the asked id into the title, so id "3" produces "Video 3", which the test
                // later reads from tv_title.
                if (path.equals("/api/article/detail") && id != null)
                    return json("{\"article\":{\"id\":\"" + id + "\",\"doc_title\":\"Video " + id
                            + "\",\"url\":\"http://127.0.0.1/a/" + id + "\",\"support_share\":true,\"like_count\":5}}");
                if (path.equals("/api/article/like")) return json("{}");
                // Every video_url built by item() points under /v/, so each page's player fetches
                // its media here.
                if (path.startsWith("/v/")) return VideoTestSupport.media(30);
                // Any path not matched above fails with 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, and server.url() carries the chosen port into
        // every URL built afterwards.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // The base URL ends in "/api/", so the endpoints the app calls reach the dispatcher as
        // paths such as "/api/article/detail".
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        // Clears any player left in the video manager before the activity starts.
        VideoTestSupport.resetVideoManager(app);
    }

    @After
    public void tearDown() throws Exception {
        // Runs the lifecycle down in order, so players are paused and stopped before the activity
        // is destroyed.
        if (controller != null) controller.pause().stop().destroy();
        // Gives main-thread work posted during destroy time to run before the manager is reset.
        VideoTestSupport.idle(50);
        VideoTestSupport.resetVideoManager(RuntimeEnvironment.getApplication());
        server.shutdown();
    }

    private MockResponse json(String data) {
        // Wraps data in the envelope the app parses. For example, json("{}") returns the body
        // {"code":0,"data":{}}.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":" + data + "}");
    }

    private String item(String id) {
        // For example, item("2") is the entry with id "2", channel "9", title "Video 2" and a
        // video_url ending in /v/2.wav on this server.
        return "{\"id\":\"" + id + "\",\"channel_id\":\"9\",\"doc_title\":\"Video " + id + "\",\"video_url\":\"" + server.url("/v/" + id + ".wav") + "\"}";
    }

    /**
     * Keeps only the requests whose encoded path matches exactly, in arrival order, so get(0) is
     * the first such call.
     */
    private List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : requests) if (r.getRequestUrl().encodedPath().equals(path)) found.add(r);
        return found;
    }

    /**
     * Marks the active network as connected with the given type. The tests call this before
     * opening, so the activity sees that type from its first page.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * setup() runs create, start and resume on the deep link with id=1 and channel_id=9. The
     * method then blocks until the pager has an adapter, which happens once the first list has
     * loaded.
     */
    private NewsDetailVerticalVideoViewPagerActivity open() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/vertical_video?id=1&channel_id=9"));
        controller = Robolectric.buildActivity(NewsDetailVerticalVideoViewPagerActivity.class, intent).setup();
        final NewsDetailVerticalVideoViewPagerActivity activity = controller.get();
        VideoTestSupport.waitUntil("the list", () -> activity.vvp_video.getAdapter() != null);
        return activity;
    }

    /**
     * Returns the fragment the adapter reports as current. This changes after a page switch, so
     * callers read it again or keep the reference they need.
     */
    private static NewsDetailVerticalVideoFragment page(NewsDetailVerticalVideoViewPagerActivity activity) {
        return activity.adapter.getCurrentFragment();
    }

    @Test
    public void pagesThroughTheVideosAfterTheIdLikingAndSharing() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final NewsDetailVerticalVideoViewPagerActivity activity = open();
        RecordedRequest first = requests("/api/article/vertical_video_list").get(0);
        // The first list request carries the id and channel_id taken from the deep link.
        assertEquals("1", first.getRequestUrl().queryParameter("id"));
        assertEquals("9", first.getRequestUrl().queryParameter("channel_id"));
        // Matches the three items the dispatcher returns for id "1".
        assertEquals(3, activity.adapter.getCount());
        // The first page shows item 2, the first video after id 1, and plays it.
        VideoTestSupport.waitUntil("the first video playing", () -> "2".equals(page(activity).newsBean.id) && page(activity).vp_video.isPlaying());

        // a swipe pauses the first and plays the second, the second-to-last page asks for more after the last id
        final NewsDetailVerticalVideoFragment firstPage = page(activity);
        // Moving to page 1 acts as the swipe.
        activity.vvp_video.setCurrentItem(1);
        VideoTestSupport.waitUntil("more asked", () -> requests("/api/article/vertical_video_list").size() == 2);
        // The follow-up request asks after "4", the last id held, and the dispatcher answers it
        // with an empty list.
        assertEquals("4", requests("/api/article/vertical_video_list").get(1).getRequestUrl().queryParameter("id"));
        // The "no more" text in lv_more shows that the empty load has been handled.
        VideoTestSupport.waitUntil("no more", () -> activity.getString(R.string.xsb_view_xRecyclerView_load_more_no).equals(activity.lv_more.getText().toString()));
        // firstPage was captured before the switch, so this checks the old page's player and not
        // the new current page's.
        assertFalse(firstPage.vp_video.isPlaying());
        // the pages rebuilt after the (empty) load keep the shown video playing
        VideoTestSupport.waitUntil("the second video playing", () -> "3".equals(page(activity).newsBean.id) && page(activity).vp_video.isPlaying());
        // Rebuilding the pages after the load leaves the pager on page 1.
        assertEquals(1, activity.vvp_video.getCurrentItem());

        final NewsDetailVerticalVideoFragment shown = page(activity);
        // The page loads its own article detail for id "3" before the title can be checked.
        VideoTestSupport.waitUntil("its detail", () -> shown.article != null);
        assertEquals("Video 3", shown.tv_title.getText().toString());
        shown.itl_bottom_zan.performClick();
        // The selected state is set on the tap itself, without waiting for the like request.
        assertTrue(shown.itl_bottom_zan.isSelected());
        // Exactly one like request reaches the server.
        VideoTestSupport.waitUntil("the like sent", () -> requests("/api/article/like").size() == 1);
        VideoTestSupport.idle(20); // ButterKnife takes the next tap only after the frame of the last one
        shown.civ_share.performClick();
        // Lets the share dialog be built and shown before the check below.
        VideoTestSupport.idle(50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onMobileDataAPageWarnsAndPlaysOnlyAfterContinue() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        final NewsDetailVerticalVideoViewPagerActivity activity = open();
        final NewsDetailVerticalVideoFragment shown = page(activity);
        // The warning counts as shown once ll_videoExtra reaches full alpha.
        VideoTestSupport.waitUntil("the warning", () -> shown.ll_videoExtra.getAlpha() == 1f);
        assertEquals(activity.getString(R.string.video_net_warning), shown.rtv_message.getText().toString());
        assertFalse(shown.vp_video.isPlaying());

        shown.rtv_VideoContinue.performClick();
        VideoTestSupport.waitUntil("playing", () -> shown.vp_video.isPlaying());
        // The continue choice is recorded on the activity, not on the page.
        assertTrue(activity.isContinuePlayWidthNet);
    }

    @Test
    public void singleVerticalVideoPlaysTheOneItemItIsGiven() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsBean item = new NewsBean();
        item.doc_title = "Clip from the feed";
        item.video_url = server.url("/v/9.wav").toString();
        // The path comes from the news_type_NEWSVideoVertical_Path string resource rather than a
        // literal.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com" + RuntimeEnvironment.getApplication().getString(R.string.news_type_NEWSVideoVertical_Path)));
        intent.putExtra("news_bean", item);
        // isOnlyVideoKey set to true marks the launch as carrying one item.
        intent.putExtra(NewsDetailVerticalVideoActivity.isOnlyVideoKey, true);
        ActivityController<NewsDetailVerticalVideoActivity> single = Robolectric.buildActivity(NewsDetailVerticalVideoActivity.class, intent).setup();
        final NewsDetailVerticalVideoActivity activity = single.get();
        try {
            VideoTestSupport.waitUntil("playing", () -> activity.vp_video.isPlaying());
            assertEquals(item.video_url, activity.vp_video.getPath());
            // The clip is fetched exactly once.
            assertEquals(1, requests("/v/9.wav").size());
            assertEquals("Clip from the feed", activity.tv_title.getText().toString());
            // The like, comment and share bar is expected not to be visible for this item.
            assertNotEquals(android.view.View.VISIBLE, activity.ll_zanPingLunShare.getVisibility());
        } finally {
            // Destroys the activity even when an assertion fails, because tearDown only handles
            // the pager's controller.
            single.pause().stop().destroy();
        }
    }
}
