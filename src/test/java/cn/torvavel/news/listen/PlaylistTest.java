package cn.torvavel.news.listen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertFalse(manager.isPrepared());
    }
}
