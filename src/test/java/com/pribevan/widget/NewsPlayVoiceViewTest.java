/*
 * Runs NewsPlayVoiceView under Robolectric against a local MockWebServer that serves the voice
 * clip. Each test builds a fresh activity holding the view. The view's play listener appends every
 * playWhenReady value to states, so the tests check both the view's own isPlaying and the sequence
 * of play and pause signals it reported. setClip hands the view a bean and a path on the server.
 * Teardown releases the player and idles briefly before it resets the video manager and stops the
 * server.
 */
package com.pribevan.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pribevan.video.VideoTestSupport;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live page's voice clip: the button plays and pauses the clip, a clip that cannot load says so. */
@RunWith(RobolectricTestRunner.class)
public class NewsPlayVoiceViewTest {
    private MockWebServer server;
    private Activity activity;
    private NewsPlayVoiceView view;
    private final List<Boolean> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the server take any free port on the loopback address; clip URLs come from
        // server.url, so they follow whatever port it got.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The video manager is reset both here and in tearDown, so each test starts and ends with
        // it in the same state.
        VideoTestSupport.resetVideoManager(activity);
        view = new NewsPlayVoiceView(activity, null);
        activity.setContentView(view);
        view.setOnPlayVoiceListener(new NewsPlayVoiceView.OnPlayVoiceListener() {
            @Override
            public void onPlayStateChange(boolean playWhenReady, SimpleExoPlayer player) {
                states.add(playWhenReady);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The view's player is released and the looper given a short idle before the manager reset
        // and the server shutdown.
        view.release();
        VideoTestSupport.idle(50);
        VideoTestSupport.resetVideoManager(activity);
        server.shutdown();
    }

    private void setClip(String path) {
        NewsDetailLiveInformationBean bean = new NewsDetailLiveInformationBean();
        // A voiceTime of 30000 appears as "00:30" in the total-time label, as the first test
        // checks, so the value is read in milliseconds.
        bean.voiceTime = 30000;
        bean.extraUrl = Collections.singletonList(path);
        // The bean goes in before the path, and the same URL is used both as the bean's only
        // extraUrl and as the path.
        view.setBean(bean);
        view.setPath(path);
    }

    @Test
    public void buttonPlaysAndPausesTheClip() throws Exception {
        server.enqueue(VideoTestSupport.media(30));
        setClip(server.url("/voice/a.wav").toString());
        assertEquals("00:30", ((TextView) view.findViewById(R.id.rtv_totalTime)).getText().toString());
        ImageView button = view.findViewById(R.id.img_playVoice);

        button.performClick();
        VideoTestSupport.waitUntil("playing", () -> view.isPlaying());
        // Exactly one state is recorded at this point: the first click reported playWhenReady true
        // once.
        assertEquals(Collections.singletonList(true), states);

        button.performClick();
        // The pause is awaited through the second recorded state rather than through isPlaying, so
        // the listener's false is what ends the wait.
        VideoTestSupport.waitUntil("paused", () -> states.size() == 2);
        assertFalse(states.get(1));
        assertFalse(view.isPlaying());
    }

    @Test
    public void clipThatCannotLoadSaysSoAndNoPathIsRefused() throws Exception {
        // Calling the click listener directly, before any setClip, covers the case with no path;
        // the expected text is read from the custom toast view.
        view.clickListener.onClick(view);
        assertEquals("地址无效", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());

        // Five 404 answers are queued because the player may ask for the clip more than once; the
        // test only requires at least one request to arrive.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setResponseCode(404));
        setClip(server.url("/voice/gone.wav").toString());
        view.findViewById(R.id.img_playVoice).performClick();
        // The error is awaited on the player itself; after it, a failure toast must be showing and
        // the last recorded state must be false.
        VideoTestSupport.waitUntil("player error", () -> view.player.getPlayerError() != null);
        assertEquals("语音播放失败，请重试", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
        assertFalse(view.isPlaying());
        assertFalse(states.get(states.size() - 1));
        assertTrue(server.getRequestCount() >= 1);
    }
}
