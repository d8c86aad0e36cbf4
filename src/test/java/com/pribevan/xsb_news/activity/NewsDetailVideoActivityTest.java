/*
 * Tests NewsDetailVideoActivity, opened by a deep link with id 77, against a MockWebServer on
 * loopback. The first test enqueues one canned detail response and checks three things: the
 * request, the header card's size, and the hand-off of the article's video to NewsVideoManager's
 * shared player. The other two tests use openAndTapCover, which replaces the queue with a
 * dispatcher and taps the cover. They then check the mobile-data warning, the read report on the
 * first frame and the share offered at the end. The qualifiers fix the screen at 360 dp wide at
 * xxhdpi, so card sizes can be computed.
 */
package com.pribevan.xsb_news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoTestSupport;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.NewsVideoManager;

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

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video article opened by its id: the detail is asked by id, the header shows the cover card at
 * 16:9 inside the side margins with the small "back to video" title hidden, and a tap on the cover
 * hands the article's video to the shared player; on mobile data the player warns before it plays,
 * the first frame reports the read and the end of the video offers share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsDetailVideoActivityTest {
    /**
     * Started per test. The first test feeds it by queue; openAndTapCover sets a dispatcher
     * instead.
     */
    private MockWebServer server;
    /**
     * Set by the test or by openAndTapCover so tearDown can close the activity.
     */
    private ActivityController<NewsDetailVideoActivity> controller;
    /**
     * Bodies of the read requests, added from the server's thread and read by the test thread,
     * hence CopyOnWriteArrayList.
     */
    private final List<String> reads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // No dispatcher is set here, so responses come from what each test enqueues or from the
        // dispatcher installed in openAndTapCover.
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
        // The shared video manager outlives the activity, so it is reset below after the activity
        // is destroyed.
        if (controller != null) controller.pause().stop().destroy();
        VideoTestSupport.idle(50);
        VideoTestSupport.resetVideoManager(RuntimeEnvironment.getApplication());
        server.shutdown();
    }

    @Test
    public void videoArticleOpensByIdShowsCoverCardAndTapHandsVideoToPlayer() throws Exception {
        String videoUrl = server.url("/media/clip.mp4").toString();
        // This single queued response is the detail: an article with content, a video_url on this
        // server and one cover picture.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"77\",\"doc_title\":\"Harbour at dawn\",\"content\":\"<p>body</p>\","
                        + "\"url\":\"http://127.0.0.1/a/77\",\"support_share\":true,\"video_url\":\"" + videoUrl + "\","
                        + "\"list_pics\":[\"" + server.url("/media/cover.png") + "\"]}}}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/video?id=77"));
        controller = Robolectric.buildActivity(NewsDetailVideoActivity.class, intent).setup();
        NewsDetailVideoActivity activity = controller.get();

        // Waits up to 5 seconds for the first request, which must be the detail for id 77.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("77", request.getRequestUrl().queryParameter("id"));
        long end = System.currentTimeMillis() + 10000;
        // Runs the main looper for up to 10 seconds until the parsed article is set, since the
        // response arrives on another thread and is handed over through posted callbacks.
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs the UI work posted along with the article.
        shadowOf(Looper.getMainLooper()).idle();

        // The cover civ_videoImg sits in the first header view, and its parent is the card whose
        // size is checked.
        View cover = activity.xrv_newsDetail.getheaderViews().get(0).findViewById(R.id.civ_videoImg);
        assertNotNull(cover);
        ViewGroup.LayoutParams card = ((View) cover.getParent()).getLayoutParams();
        float margin = activity.getResources().getDimension(R.dimen.news_detail_video_marginLeftRight);
        // At w360dp and xxhdpi, widthPixels is 360 × 3 = 1080. The card width is therefore
        // (int)(1080 − 2 × margin), with the margin in pixels from
        // news_detail_video_marginLeftRight.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels - margin * 2), card.width);
        // The height is the width times 0.5625, which is 16:9. For example, a 1008 px wide card
        // would be 567 px tall.
        assertEquals((int) (card.width * 0.5625f), card.height);
        // The small back-to-video title stays hidden while the cover is in view.
        assertEquals(View.GONE, activity.rtv_video_title.getVisibility());

        cover.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(NewsVideoManager.getInstance().player);
        // The shared player now holds the article's video_url.
        assertEquals(videoUrl, NewsVideoManager.getInstance().player.getPath());
    }

    /**
     * Sets the active network type the activity will see; call it before openAndTapCover.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens article 77 whose video is a two-second clip and taps its cover; returns the card. */
    private View openAndTapCover() throws Exception {
        // Every path gets an answer: the detail whose video is clip.wav, the clip itself from
        // VideoTestSupport.media(2), and an empty success envelope for everything else, including
        // read requests.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/article/detail"))
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{\"article\":{"
                            + "\"id\":\"77\",\"doc_title\":\"Harbour at dawn\",\"url\":\"http://127.0.0.1/a/77\",\"support_share\":true,"
                            + "\"video_url\":\"" + server.url("/media/clip.wav") + "\"}}}");
                if (path.equals("/media/clip.wav")) return VideoTestSupport.media(2);
                // The read body is recorded as UTF-8 text, for example "id=77", and then falls
                // through to the generic response.
                if (path.equals("/api/article/read")) reads.add(request.getBody().readUtf8());
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}");
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/video?id=77"));
        controller = Robolectric.buildActivity(NewsDetailVideoActivity.class, intent).setup();
        final NewsDetailVideoActivity activity = controller.get();
        // The header with the cover exists only after the article has loaded.
        VideoTestSupport.waitUntil("the article", () -> activity.article != null);
        activity.xrv_newsDetail.getheaderViews().get(0).findViewById(R.id.civ_videoImg).performClick();
        // Gives the player time to attach to the card before the card is returned.
        VideoTestSupport.idle(20);
        // Returns the card the manager placed the shared player in; its extra, complete and share
        // views are looked up from it.
        return NewsVideoManager.getInstance().videoCard;
    }

    @Test
    public void onMobileDataTheVideoWarnsAndPlaysOnlyAfterContinue() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        View card = openAndTapCover();
        final VideoPlayerView player = NewsVideoManager.getInstance().player;

        // ll_extra is the overlay that carries the mobile-data warning.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_extra).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_net_warning),
                ((android.widget.TextView) card.findViewById(R.id.rtv_msg)).getText().toString());
        // After 200 ms the player has still not started on its own.
        VideoTestSupport.idle(200);
        assertFalse(player.isPlaying());

        card.findViewById(R.id.rtv_continue).performClick();
        VideoTestSupport.waitUntil("playing", player::isPlaying);
        // Tapping continue hides the overlay and starts playback.
        assertEquals(View.GONE, card.findViewById(R.id.ll_extra).getVisibility());
    }

    @Test
    public void firstFrameReportsTheReadAndTheEndOffersShare() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Registers a package with the package manager before opening; the end screen's
        // itl_share_weiXin entry is then expected visible.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        View card = openAndTapCover();
        final VideoPlayerView player = NewsVideoManager.getInstance().player;
        VideoTestSupport.waitUntil("playing", player::isPlaying);

        // The read is reported only once the first frame renders.
        VideoTestSupport.renderFirstFrame(player);
        VideoTestSupport.waitUntil("the read reported", () -> reads.size() == 1);
        // Exactly one read is sent, with form body "id=77".
        assertEquals("id=77", reads.get(0));

        final View complete = card.findViewById(R.id.ll_complete);
        // The clip is two seconds long, so this waits for its natural end, when ll_complete
        // appears.
        VideoTestSupport.waitUntil("the end", () -> complete.getVisibility() == View.VISIBLE);
        View weiXin = card.findViewById(R.id.itl_share_weiXin);
        assertEquals(View.VISIBLE, weiXin.getVisibility());
        weiXin.performClick();
        List<ShareAction> shares = UMShareAPI.get(RuntimeEnvironment.getApplication()).getShares();
        // Takes the most recent share action that UMShareAPI recorded, which is the one this tap
        // created.
        ShareAction share = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared web link is the article's url, not its video_url.
        assertEquals("http://127.0.0.1/a/77", share.getWeb().toUrl());
    }
}
