package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video article opened by its id: the detail is asked by id, the header shows the cover card at
 * 16:9 inside the side margins with the small "back to video" title hidden, and a tap on the cover
 * hands the article's video to the shared player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailVideoActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void videoArticleOpensByIdShowsCoverCardAndTapHandsVideoToPlayer() throws Exception {
        String videoUrl = server.url("/media/clip.mp4").toString();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"77\",\"doc_title\":\"Harbour at dawn\",\"content\":\"<p>body</p>\","
                        + "\"url\":\"http://127.0.0.1/a/77\",\"support_share\":true,\"video_url\":\"" + videoUrl + "\","
                        + "\"list_pics\":[\"" + server.url("/media/cover.png") + "\"]}}}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/video?id=77"));
        NewsDetailVideoActivity activity = Robolectric.buildActivity(NewsDetailVideoActivity.class, intent).setup().get();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("77", request.getRequestUrl().queryParameter("id"));
        long end = System.currentTimeMillis() + 10000;
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View cover = activity.xrv_newsDetail.getheaderViews().get(0).findViewById(R.id.civ_videoImg);
        assertNotNull(cover);
        ViewGroup.LayoutParams card = ((View) cover.getParent()).getLayoutParams();
        float margin = activity.getResources().getDimension(R.dimen.news_detail_video_marginLeftRight);
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels - margin * 2), card.width);
        assertEquals((int) (card.width * 0.5625f), card.height);
        assertEquals(View.GONE, activity.rtv_video_title.getVisibility());

        cover.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(NewsVideoManager.getInstance().player);
        assertEquals(videoUrl, NewsVideoManager.getInstance().player.getPath());
    }
}
