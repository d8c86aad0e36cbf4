/*
 * Exercises VideoPlayerView with WAV media served by a local MockWebServer, recording the states,
 * errors and control clicks that its listeners report. Each test plays a URL, waits through
 * VideoTestSupport until a state or error shows up, then drives the controls and checks visibility
 * and text. tearDown releases the view and idles briefly before resetting the shared VideoManager
 * cache and stopping the server.
 */
package com.pribevan.video;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video player view: plays, pauses from its controls, seeks, full screen click, error and retry. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private MockWebServer server;
    private Activity activity;
    private VideoPlayerView view;
    /**
     * Every playback state the listener reports, in order; tests wait for a given state to appear
     * here.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<ExoPlaybackException> errors = new ArrayList<>();
    /**
     * Position argument of each onControlClick call; the last entry is the most recent control
     * tapped.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTestSupport.resetVideoManager(activity);
        view = new VideoPlayerView(activity, null);
        activity.setContentView(view);
        view.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
            @Override
            public void onStateChanged(int playbackState, VideoPlayerView videoPlayerView) {
                states.add(playbackState);
            }

            @Override
            public void onPlaybackError(ExoPlaybackException error, VideoPlayerView videoPlayerView) {
                errors.add(error);
            }

            @Override
            public void onFirstFrame(VideoPlayerView videoPlayerView) {
            }
        });
        view.setControlClickListener(new VideoPlayerView.ControlClickListener() {
            @Override
            public boolean onControlClick(ImageView imageView, int position) {
                clicks.add(position);
                return false;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The view is released first and the loopers idled, so the player threads settle before
        // the cache they use is reset.
        view.release();
        VideoTestSupport.idle(50);
        VideoTestSupport.resetVideoManager(activity);
        server.shutdown();
    }

    @Test
    public void playsPausesSeeksAndGoesFullScreen() throws Exception {
        // A 30-second file, so the duration text reads 00:30.
        server.enqueue(VideoTestSupport.media(30));
        view.play(server.url("/video/a.wav").toString());
        VideoTestSupport.waitUntil("playing", () -> states.contains(VideoPlayerView.STATE_PLAY));
        assertTrue(view.isPlaying());
        // The play button is hidden while playing.
        assertEquals(View.GONE, view.getCiv_play().getVisibility());
        assertEquals("00:30", view.getDurationView().getText().toString());

        // Tapping pause must both report STATE_PAUSE and record CLICK_PAUSE.
        view.getPlayerControlView().findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause).performClick();
        VideoTestSupport.waitUntil("paused", () -> states.contains(VideoPlayerView.STATE_PAUSE));
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, view.getCiv_play().getVisibility());
        assertEquals(Integer.valueOf(VideoPlayerView.CLICK_PAUSE), clicks.get(clicks.size() - 1));

        // Seeks window 0 to 3000 ms; after 50 ms of idling the position text shows 00:03.
        view.getControlDispatcher().dispatchSeekTo(view.getPlayer(), 0, 3000);
        VideoTestSupport.idle(50);
        assertEquals("00:03", view.getPositionView().getText().toString());

        // The play button resumes playback.
        view.getCiv_play().performClick();
        VideoTestSupport.waitUntil("playing again", view::isPlaying);

        // The full-screen tap is checked only through the CLICK_FULL_SCREEN code it records.
        view.getImg_full().performClick();
        assertEquals(Integer.valueOf(VideoPlayerView.CLICK_FULL_SCREEN), clicks.get(clicks.size() - 1));
    }

    @Test
    public void errorShowsReplayWhichRetries() throws Exception {
        // While the flag is set the dispatcher answers 500, so the first load fails and a retry
        // made after clearing it gets media.
        final AtomicBoolean broken = new AtomicBoolean(true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return broken.get() ? new MockResponse().setResponseCode(500) : VideoTestSupport.media(30);
            }
        });
        view.play(server.url("/video/b.wav").toString());
        // Waits for onPlaybackError to be called.
        VideoTestSupport.waitUntil("error", () -> !errors.isEmpty());
        View replay = view.getPlayerControlView().getExo_replay();
        // After the error both the replay control and the cover are visible.
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(View.VISIBLE, view.getCiv_cover().getVisibility());

        // Cleared before the replay tap so that the retry's requests receive media.
        broken.set(false);
        replay.performClick();
        assertEquals(Integer.valueOf(VideoPlayerView.CLICK_REPLAY), clicks.get(clicks.size() - 1));
        VideoTestSupport.waitUntil("playing after retry", () -> states.contains(VideoPlayerView.STATE_PLAY));
        assertTrue(view.isPlaying());
        // Replay hides again once playback runs.
        assertEquals(View.GONE, replay.getVisibility());
    }
}
