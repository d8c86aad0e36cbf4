/*
 * Tests NewsDetailVideoAlbumActivity, opened by a deep link with id 42, against a MockWebServer on
 * loopback. The dispatcher answers the detail with an article holding two related videos, serves
 * media under /v/ and returns 404 for anything else. setUp also resets the shared video manager
 * and sets Wi-Fi as the active network before any activity starts. The test reads both rows of the
 * album list, checks that the first row starts in the theme color, taps the second and waits for
 * NewsVideoManager's player to play it.
 */
package com.pribevan.xsb_news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video album opened by its path lists the article's related videos under the player, and the
 * chosen one is marked and played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailVideoAlbumActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Answers by path so the detail and every media fetch are served however many requests
        // arrive.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The article's own video_url is the same /v/1.wav as "Part one".
                if (path.equals("/api/article/detail"))
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Album\",\"content\":\"<p>body</p>\",\"url\":\"http://127.0.0.1/a/42\","
                                    + "\"video_url\":\"" + server.url("/v/1.wav") + "\",\"article_video_rels\":["
                                    + "{\"id\":\"1\",\"video_title\":\"Part one\",\"video_url\":\"" + server.url("/v/1.wav") + "\"},"
                                    + "{\"id\":\"2\",\"video_title\":\"Part two\",\"video_url\":\"" + server.url("/v/2.wav") + "\"}]}}}");
                // Both parts and the article's own video are served as media under /v/.
                if (path.startsWith("/v/")) return VideoTestSupport.media(30);
                // Any other path fails with 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port; server.url() includes it in every URL built
        // later.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        // Uses the same main-looper idle step as the other tests in this package, with its reason
        // given in the inline comment.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        // Clears any player left from an earlier test before the activity is built.
        VideoTestSupport.resetVideoManager(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set before the activity starts, so playback is expected without any continue
        // tap.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        // Releases the shared player here because the test keeps no controller for this activity.
        NewsVideoManager.getInstance().release();
        VideoTestSupport.idle(50);
        VideoTestSupport.resetVideoManager(RuntimeEnvironment.getApplication());
        server.shutdown();
    }

    @Test
    public void listsTheAlbumAndPlaysTheChosenVideo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/video_album?id=42"));
        final NewsDetailVideoAlbumActivity activity = Robolectric.buildActivity(NewsDetailVideoAlbumActivity.class, intent).setup().get();
        // Waits until the adapter exists and the second row has a view holder, so both rows can be
        // read below.
        VideoTestSupport.waitUntil("the album", () -> activity.albumAdapter != null
                && activity.rcv_videoAlbum.findViewHolderForAdapterPosition(1) != null);
        TextView one = activity.rcv_videoAlbum.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rtv_name);
        TextView two = activity.rcv_videoAlbum.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rtv_name);
        assertEquals("Part one", one.getText().toString());
        assertEquals("Part two", two.getText().toString());
        // Row 0 starts marked with the theme color.
        assertEquals(activity.getResources().getColor(R.color.color_normal_theme), one.getCurrentTextColor());

        // Tapping the second row's name is the choice of "Part two".
        two.performClick();
        // The shared player must hold the /v/2.wav URL and be playing it.
        VideoTestSupport.waitUntil("the second part playing", () -> NewsVideoManager.getInstance().player != null
                && String.valueOf(server.url("/v/2.wav")).equals(NewsVideoManager.getInstance().player.getPath())
                && NewsVideoManager.getInstance().player.isPlaying());
        // The adapter's pos moves to the chosen row, index 1.
        assertEquals(1, activity.albumAdapter.pos);
    }
}
