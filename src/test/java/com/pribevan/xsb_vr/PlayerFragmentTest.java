/*
 * Robolectric tests for the VR PlayerFragment playing a 60-second medium served by a
 * MockWebServer. setUp starts the server and a bare FragmentActivity and resets the PlayerCache
 * instance. open() queues the media, builds the argument Bundle with path, type 1 and controller
 * flag, and commits the fragment at once. tearDown releases the player, idles 50 ms and then shuts
 * the server down. VideoTestSupport.waitUntil polls named conditions until they hold.
 */
package com.pribevan.xsb_vr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pribevan.video.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A VR video in the VR player fragment, with its toolbar controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    private MockWebServer server;
    private FragmentActivity activity;
    private PlayerFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cache comes from getInstance and outlives a single test, so it is reset to keep one
        // test's player state out of the next.
        PlayerCache.getInstance().reset();
    }

    @After
    public void tearDown() throws Exception {
        // The player is released and given 50 ms before the server that feeds it shuts down.
        // fragment stays null when open() never ran.
        if (fragment != null) fragment.releasePlayer();
        VideoTestSupport.idle(50);
        server.shutdown();
    }

    private void open(boolean showController) {
        server.enqueue(VideoTestSupport.media(60));
        Bundle args = new Bundle();
        args.putString(PlayerFragment.videoPathKey, server.url("/vr/a.wav").toString());
        args.putInt(PlayerFragment.videoTypeKey, 1);
        args.putBoolean(PlayerFragment.showControllerTypeKey, showController);
        fragment = PlayerFragment.newInstance();
        fragment.setArguments(args);
        // commitNow attaches the fragment and creates its view before returning, so getView()
        // works straight after open().
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void vrVideoPlaysAndTheToolbarPausesAndSeeks() throws Exception {
        open(true);
        VideoTestSupport.waitUntil("playing", fragment::isPlaying);
        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.vr_rlToolbar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_timeBar).getVisibility());
        TextView time = fragment.video_tool_tvTime;
        // The time text must end with the total, 01:00 for the 60-second medium.
        VideoTestSupport.waitUntil("time shown", () -> time.getText().toString().endsWith("/01:00"));

        View play = root.findViewById(R.id.video_tool_imgPlay);
        // The play button is selected while playing. The click waits for that, so it pauses rather
        // than starts.
        VideoTestSupport.waitUntil("loaded", play::isSelected);
        play.performClick();
        VideoTestSupport.waitUntil("paused", () -> !fragment.isPlaying());
        assertFalse(play.isSelected());

        // Seeks while paused; the position must read exactly 2000 ms before play resumes.
        fragment.seekTo(2000);
        VideoTestSupport.waitUntil("seeked", () -> fragment.getCurrentPosition() == 2000);
        play.performClick();
        VideoTestSupport.waitUntil("playing again", fragment::isPlaying);
    }

    @Test
    public void withoutControllerTheToolbarFoldsAndTheTimeBarShows() throws Exception {
        open(false);
        View root = fragment.getView();
        // Without the controller the toolbar is folded to a height of 0 rather than hidden, and
        // the time bar shows in its place.
        assertEquals(0, root.findViewById(R.id.vr_rlToolbar).getLayoutParams().height);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_timeBar).getVisibility());
        VideoTestSupport.waitUntil("playing", fragment::isPlaying);
    }
}
