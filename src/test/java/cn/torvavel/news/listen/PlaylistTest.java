/*
 * Checks list playback through PlaybackFacade and PlayerManager: items play in order with next,
 * next after release rebuilds from the saved index and stops at the last item, a second click on
 * the playing row pauses it, and setCurrent followed by a click queues the clicked row and the
 * later rows that have audio.
 */
package cn.torvavel.news.listen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends ListenTestBase {

    @Test
    public void listPlaysInOrderWithNext() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        List<ListenItem> list = items("a", "b", "c");
        PlaybackFacade.playList(list);
        // The first request and a known duration together show that item a has loaded.
        waitUntil("first item loads", () -> !requested().isEmpty() && manager.getDuration() > 0);
        assertEquals("/audio/a.wav", requested().get(0));
        assertTrue(manager.isPlaying());
        assertEquals("a", manager.getItem(manager.getIndex()).getId());

        manager.next();
        waitUntil("second item", () -> manager.getIndex() == 1 && requested().contains("/audio/b.wav"));
        assertEquals("b", manager.getItem(manager.getIndex()).getId());
        assertTrue(manager.isPrepared());

        manager.next();
        waitUntil("third item", () -> manager.getIndex() == 2);
        assertEquals("c", manager.getItem(manager.getIndex()).getId());
        // On c, the last item, isPrepared turns false, while on b it was true.
        assertFalse(manager.isPrepared());
    }

    @Test
    public void afterReleaseNextRebuildsThePlayerFromTheSavedIndex() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a", "b", "c"));
        // Jumps to index 1 before the first item has loaded.
        manager.setIndex(1);
        waitUntil("second item", () -> manager.getIndex() == 1);
        manager.release();
        // release reports index -1, yet the next call continues from 1, so the saved index
        // outlives release.
        assertEquals(-1, manager.getIndex());

        manager.next();
        // Next after release moves from saved index 1 to 2 and builds a new player.
        waitUntil("rebuilt on the third item", () -> manager.getIndex() == 2 && manager.isPlaying());
        manager.release();
        // With the last item saved, next stays on index 2 instead of running past the end of the
        // list.
        manager.next();
        waitUntil("clamped to the last item", () -> manager.getIndex() == 2 && manager.isPlaying());
        assertEquals("c", manager.getItem(manager.getIndex()).getId());
    }

    @Test
    public void rowClickPlaysItsAudioAndAClickOnTheSameRowPauses() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playBean(item("b"), SystemClock.uptimeMillis());
        waitUntil("row audio loads", () -> requested().contains("/audio/b.wav") && manager.getDuration() > 0);
        // A single row click makes a one-item playlist.
        assertEquals(1, manager.getPlaylist().size());
        assertTrue(manager.isPlaying());

        // A second click on the same playing row pauses it and adds nothing to the playlist.
        PlaybackFacade.playBean(item("b"), SystemClock.uptimeMillis());
        idle(50);
        assertFalse(manager.isPlaying());
        assertEquals(1, manager.getPlaylist().size());
    }

    @Test
    public void clickRightAfterSetCurrentQueuesTheLaterPlayableRows() {
        ListenItem b = item("b");
        ListenItem silent = new ListenItem("s", "No audio", "", "/news/voice?id=s", "ch1");
        // The page mixes in a non-bean entry and a bean with an empty audio URL, and the queue
        // must skip both.
        List<Object> page = new ArrayList<>(Arrays.asList(item("a"), "banner", b, silent, item("c")));
        PlaybackFacade.setCurrent(page, b);

        // The click is timed 500 ms after setCurrent. From b onward the banner is not a bean and
        // "s" has no audio, which leaves b and c; a comes before b and is left out.
        PlaybackFacade.playBean(b, SystemClock.uptimeMillis() + 500);
        assertEquals(Arrays.asList("b", "c"), ids(PlayerManager.getInstance().getPlaylist()));

        PlaybackFacade.setCurrent(page, b);
        // Clicking a row other than the one given to setCurrent plays only that row.
        PlaybackFacade.playBean(item("a"), SystemClock.uptimeMillis());
        assertEquals(Arrays.asList("a"), ids(PlayerManager.getInstance().getPlaylist()));
    }

    private static List<String> ids(List<IPlayerBean> list) {
        List<String> ids = new ArrayList<>();
        for (IPlayerBean bean : list) ids.add(bean.getId());
        return ids;
    }
}
