/*
 * Drives the voice detail page on top of the listen player, with real audio served by a mock
 * server. A one-item playlist is set, and the page is built from a deep link carrying the item.
 * The test then plays, pauses, seeks with the time bar and follows the read link. The dispatcher
 * serves a 60 second clip for audio paths and an article JSON for everything else. Player state is
 * static, so setUp and tearDown both swap in a fresh PlayerManager and reset FloatManager by
 * reflection. PlaybackFacade is initialized only after that reset.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Collections;

import cn.torvavel.news.listen.FloatManager;
import cn.torvavel.news.listen.PlaybackFacade;
import cn.torvavel.news.listen.PlayerManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice detail page over the listen player: shows the item, its button plays and pauses the
 * article's audio, the time bar seeks it, and "read" opens the article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsVoiceDetailActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This clip's length is what the page must show as 01:00.
                if (request.getPath().startsWith("/audio/")) return VideoTestSupport.media(60);
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Morning news\"}}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        VideoTestSupport.resetVideoManager(app);
        resetPlayer(); // an application started by a test before this one may have set the player up
        PlaybackFacade.init(app);
    }

    /**
     * Replaces the singleton held in PlayerManager's holder class, clears FloatManager's
     * initialized flag and empties its activity stack, so no player, float or page from an earlier
     * test carries into this one. The field names must match those classes, or the lookups throw.
     */
    private static void resetPlayer() throws Exception {
        Field holder = Class.forName("cn.torvavel.news.listen.PlayerManager$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, new PlayerManager());
        Field initialized = FloatManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        FloatManager.activityStack.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Releases the player and idles briefly so its callbacks finish before the singleton is
        // replaced.
        PlayerManager.getInstance().release();
        VideoTestSupport.idle(50);
        resetPlayer();
        server.shutdown();
    }

    @Test
    public void playsPausesSeeksAndOpensTheArticle() throws Exception {
        NewsBean bean = new NewsBean();
        bean.id = "42";
        bean.list_title = "Morning news";
        bean.audio_url = server.url("/audio/42.wav").toString();
        bean.url = "/news/detail?id=42";
        // The playlist must hold the bean before the page opens. The same bean also goes into the
        // intent under TO_VOICE_DETAIL_BEAN_KEY.
        PlayerManager.getInstance().setPlaylist(Collections.singletonList(bean));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/voice_detail?id=42"));
        intent.putExtra("TO_VOICE_DETAIL_BEAN_KEY", bean);
        final NewsVoiceDetailActivity activity = Robolectric.buildActivity(NewsVoiceDetailActivity.class, intent).setup().get();
        assertEquals("Morning news", activity.rtv_title.getText().toString());

        activity.img_playBtn.performClick();
        // playing, its length and the pause icon are checked together: the clip plays on while the test waits
        VideoTestSupport.waitUntil("playing with its length and the pause icon", () -> PlayerManager.getInstance().isPlaying()
                && "01:00".equals(activity.rtv_totalTime.getText().toString())
                && R.drawable.news_voice_detail_pause_btn == shadowOf(activity.img_playBtn.getDrawable()).getCreatedFromResId());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // past the double-tap guard
        activity.img_playBtn.performClick();
        VideoTestSupport.waitUntil("paused", () -> !PlayerManager.getInstance().isPlaying());

        // one step of the time bar is a twentieth of the length; letting go seeks there and plays
        activity.vr_bottom_time_bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // For the 60 000 ms clip, one step is 60 000 / 20 = 3000 ms past the paused position. That
        // is why the position must reach at least 3000 once the seek lands.
        VideoTestSupport.idle(1200);
        VideoTestSupport.waitUntil("seeked and playing", () -> PlayerManager.getInstance().isPlaying()
                && PlayerManager.getInstance().getPosition() >= 3000);

        activity.findViewById(R.id.rtv_readNews).performClick();
        Intent jump = shadowOf(activity).getNextStartedActivity();
        // The read link starts an intent whose data ends with the bean's url, and the voice page
        // stays open.
        assertTrue(String.valueOf(jump), jump != null && String.valueOf(jump.getData()).endsWith("/news/detail?id=42"));
        assertFalse(activity.isFinishing());
    }
}
