/*
 * Robolectric tests that open CommunityVideoActivity against an OkHttp MockWebServer set as the
 * app's base URL, with a session id set first. open() queues one forum-list reply and launches the
 * activity from a deep link. It then waits until the ViewPager fragment's adapter holds both
 * videos, and the like and block tests queue one reply per action and read the recorded request.
 * The playback test swaps the queue for a Dispatcher serving media and the list. It also fakes a
 * Wi-Fi connection and resets the shared video manager, so the single player can be followed
 * between pages. The grid test supplies its list through intent extras. await and idleFor poll the
 * main looper by wall clock because replies arrive on server threads.
 */
package com.pribevan.community.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.community.ProgressBarUtils;
import com.pribevan.community.fragment.CommunityVideoViewPagerFragment;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoTestSupport;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical video feed opened by its link: it lists the link's forum from the backend, a like
 * is counted at once and sent, and blocking a video sends the block and takes the video out;
 * the shown video plays and a swipe moves the one player to the next video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class CommunityVideoActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 picks any free port; the loopback address keeps requests on this machine.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // The /api/ prefix is why the tests assert full paths such as /api/forum/thread_list.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CommunityVideoViewPagerFragment open() throws Exception {
        server.enqueue(json("{\"code\":0,\"data\":{\"publish_setting\":0,\"forum_thread_list\":["
                + "{\"id\":\"v1\",\"title\":\"River at dawn\",\"like_count\":99,\"sort_rank\":\"30\"},"
                + "{\"id\":\"v2\",\"title\":\"Night market\",\"like_count\":5,\"sort_rank\":\"20\"}]}}"));
        // forumId=5 in the link's query becomes forum_id=5 on the list request, as asserted below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/community/video?forumId=5"));
        CommunityVideoActivity activity = Robolectric.buildActivity(CommunityVideoActivity.class, intent).setup().get();
        final CommunityVideoViewPagerFragment fragment = (CommunityVideoViewPagerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // takeRequest waits at most 5 seconds and returns null on timeout, which would make the
        // next line throw.
        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/forum/thread_list", list.getRequestUrl().encodedPath());
        assertEquals("5", list.getRequestUrl().queryParameter("forum_id"));
        // The adapter fills only after the reply is handled, so await idles the main looper until
        // it holds both entries.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.adapter.getCount() == 2;
            }
        });
        return fragment;
    }

    @Test
    public void linkListsItsForumAndALikeCountsAndIsSent() throws Exception {
        CommunityVideoViewPagerFragment fragment = open();
        // Pages are tagged with their position, so tag 0 is the first video's page.
        View page = fragment.vvp_video.findViewWithTag(0);
        assertEquals("River at dawn", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        server.enqueue(json("{\"code\":0,\"data\":{}}"));
        ImgTextLayout zan = (ImgTextLayout) page.findViewById(R.id.luv_zan);
        zan.performClick();
        assertTrue(zan.isSelected());
        // 99 + 1 = 100: the like is counted in the adapter's data when tapped.
        assertEquals(100, fragment.adapter.getData().get(0).like_count);
        RecordedRequest like = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/forum/thread_like", like.getPath());
        assertTrue(like.getBody().readUtf8().contains("thread_id=v1"));
        // a liked video is not liked twice
        zan.performClick();
        assertEquals(100, fragment.adapter.getData().get(0).like_count);
        // A null from a 300 ms takeRequest shows no second like request was sent.
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void blockSendsAndTakesTheVideoOutOnlyWhenTheServerAgrees() throws Exception {
        final CommunityVideoViewPagerFragment fragment = open();
        // A non-zero code is a refusal: the block request is still sent, but the video stays, so
        // the count is still 2 after idling.
        server.enqueue(json("{\"code\":500,\"message\":\"blocked already\"}"));
        fragment.vvp_video.findViewWithTag(0).findViewById(R.id.rtv_pullBlack).performClick();
        RecordedRequest failed = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/forum/pull_black", failed.getPath());
        assertTrue(failed.getBody().readUtf8().contains("thread_id=v1"));
        idleFor(300);
        assertEquals(2, fragment.adapter.getCount());

        // With code 0 the same tap removes v1, leaving v2 as the only entry at position 0.
        server.enqueue(json("{\"code\":0,\"data\":{}}"));
        fragment.vvp_video.findViewWithTag(0).findViewById(R.id.rtv_pullBlack).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.adapter.getCount() == 1;
            }
        });
        assertEquals("v2", fragment.adapter.getData().get(0).id);
    }

    @Test
    public void theFeedPlaysTheShownVideoAndASwipePlaysTheNext() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths under /v/ get media built by VideoTestSupport; every other request gets
                // the two-video list, each video with its own media URL on this server.
                if (request.getPath().startsWith("/v/")) return VideoTestSupport.media(30);
                return json("{\"code\":0,\"data\":{\"publish_setting\":0,\"forum_thread_list\":["
                        + "{\"id\":\"v1\",\"sort_rank\":\"30\",\"video_url\":\"" + server.url("/v/1.wav") + "\"},"
                        + "{\"id\":\"v2\",\"sort_rank\":\"20\",\"video_url\":\"" + server.url("/v/2.wav") + "\"}]}}");
            }
        });
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is faked so the feed sees an active connection when it decides
        // to play.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The video manager is shared across activities, so it is reset here and again in the
        // finally block.
        VideoTestSupport.resetVideoManager(RuntimeEnvironment.getApplication());
        // ProgressBarUtils keeps a static instance; clearing it by reflection makes this test
        // build a fresh one.
        Field one = ProgressBarUtils.class.getDeclaredField("instance");
        one.setAccessible(true);
        one.set(null, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/community/video?forumId=5"));
        ActivityController<CommunityVideoActivity> controller = Robolectric.buildActivity(CommunityVideoActivity.class, intent).setup();
        final CommunityVideoViewPagerFragment fragment = (CommunityVideoViewPagerFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The finally block destroys whichever activity controller refers to last and resets the
        // manager, even when an assertion fails.
        try {
            VideoTestSupport.waitUntil("the first playing", () -> playing(fragment, 0));
            fragment.vvp_video.setCurrentItem(1);
            // computeScroll runs the frames of the settling swipe, as a drawn screen would
            VideoTestSupport.waitUntil("the second playing", () -> {
                fragment.vvp_video.computeScroll();
                return playing(fragment, 1);
            });
            // Page 0's content frame is empty and its thumbnail visible again: the one player left
            // that page rather than a second player being made.
            assertEquals(0, ((ViewGroup) fragment.vvp_video.findViewWithTag(0).findViewById(R.id.fl_videoContent)).getChildCount());
            assertEquals(View.VISIBLE, fragment.vvp_video.findViewWithTag(0).findViewById(R.id.img_thumb).getVisibility());

            // the feed opened again plays in a view of its own screen, not of the closed one
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(CommunityVideoActivity.class, intent).setup();
            final CommunityVideoViewPagerFragment again = (CommunityVideoViewPagerFragment)
                    controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
            VideoTestSupport.waitUntil("the reopened first playing", () -> playing(again, 0));
            // The player's context is the new activity, showing it was rebuilt for this screen
            // instead of reusing the destroyed one's view.
            assertTrue(((ViewGroup) again.vvp_video.findViewWithTag(0).findViewById(R.id.fl_videoContent)).getChildAt(0).getContext() == controller.get());
        } finally {
            controller.pause().stop().destroy();
            VideoTestSupport.idle(50);
            VideoTestSupport.resetVideoManager(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void theGridsListOpensAtTheTappedVideoAndPreloadsTheCoversAfterIt() throws Exception {
        // Synchronized because the dispatcher adds from server threads while the test thread
        // reads.
        final Set<String> asked = Collections.synchronizedSet(new HashSet<String>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // Every request, cover or not, gets an empty success reply.
                return json("{\"code\":0,\"data\":{}}");
            }
        });
        ArrayList<CommunityVideoBean> list = new ArrayList<>();
        // 13 videos, indices 0 to 12, each with a cover URL on this server so every cover fetch is
        // recorded in asked.
        for (int i = 0; i < 13; i++) {
            CommunityVideoBean bean = new CommunityVideoBean();
            bean.id = "v" + i;
            bean.cover = server.url("/c/" + i + ".png").toString();
            list.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityVideoActivity.class);
        // The list travels as Parcelable extras together with the start position, so no list
        // request is queued for this launch.
        intent.putParcelableArrayListExtra("CommunityVideoGridFragmentList", list);
        intent.putExtra("CommunityVideoGridFragmentListPosition", 3);
        CommunityVideoActivity activity = Robolectric.buildActivity(CommunityVideoActivity.class, intent).setup().get();
        final CommunityVideoViewPagerFragment fragment = (CommunityVideoViewPagerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(3, fragment.vvp_video.getCurrentItem());
        // the covers of the 6th to the 11th video (currentPosition + 2 to + 7) are fetched ahead, and
        // the selected page's eighth after it (the 12th), but not the 13th
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 5; i <= 10; i++)
                    if (!asked.contains("/c/" + i + ".png")) return false;
                return true;
            }
        });
        // After the wanted covers arrive, 300 ms more of idling gives any further fetch time to
        // show up before index 12, nine after position 3, is checked absent.
        idleFor(300);
        assertTrue(asked.toString(), !asked.contains("/c/12.png"));
    }

    /** the one player sits in that page and plays */
    private static boolean playing(CommunityVideoViewPagerFragment fragment, int page) {
        // A page the ViewPager has not laid out has no tagged view, which counts as not playing.
        View view = fragment.vvp_video.findViewWithTag(page);
        if (view == null) return false;
        ViewGroup content = (ViewGroup) view.findViewById(R.id.fl_videoContent);
        // Exactly one child must sit in the content frame and be playing; the cast expects that
        // child to be a VideoPlayerView.
        return content.getChildCount() == 1 && ((VideoPlayerView) content.getChildAt(0)).isPlaying();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static void idleFor(long ms) throws Exception {
        // Runs the looper and sleeps in 10 ms steps for the whole period, so work posted from
        // server threads in that time is run.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 seconds; the last idle and assertTrue turn a timeout into
        // a failure instead of a silent return.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
