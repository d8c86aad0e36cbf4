/*
 * Checks VideoManager's ahead-of-time cache against a local MockWebServer. A URL is cached to 100
 * percent with one request, then played from the cache after the server stops, then removed. setUp
 * and tearDown reset the manager's singleton through VideoTestSupport, so each test starts with a
 * fresh cache.
 */
package com.pribevan.video;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

/** The splash's video start page: cached ahead through VideoManager, then played from the cache. */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerCacheTest {
    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        VideoTestSupport.resetVideoManager(context);
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        VideoTestSupport.resetVideoManager(context);
        server.shutdown();
    }

    @Test
    public void videoIsCachedOnceAndPlaysFromTheCacheWithoutNetwork() throws Exception {
        // Two seconds of WAV, sent throttled, so the download takes a while.
        server.enqueue(VideoTestSupport.media(2));
        final String url = server.url("/splash/start.wav").toString();
        final VideoManager manager = VideoManager.getInstance();
        assertEquals(0.0, manager.getCachedPercent(context, url), 0);

        manager.enqueueCache(context, url);
        // Enqueued twice; the single request counted below shows that the second call starts no
        // second download.
        manager.enqueueCache(context, url);
        VideoTestSupport.waitUntil("cached", () -> manager.getCachedPercent(context, url) >= 100);
        assertEquals(100.0, manager.getCachedPercent(context, url), 0);
        assertEquals(1, server.getRequestCount());

        // With the server stopped, the player can only read the cached bytes.
        server.shutdown();
        VideoPlayerHolder holder = VideoManager.createPlayerHolder(context, url);
        VideoTestSupport.waitUntil("ready from cache", () -> holder.player.getPlaybackState() == Player.STATE_READY);
        // Two seconds of audio gives a duration of 2000 ms, allowing 50 ms either way.
        assertEquals(2000, holder.player.getDuration(), 50);
        holder.player.release();

        // After removal the cached percent falls back to 0.
        manager.removeCache(context, url);
        assertEquals(0.0, manager.getCachedPercent(context, url), 0);
    }
}
