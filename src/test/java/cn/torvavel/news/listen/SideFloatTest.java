/*
 * Runs the floating media pill through Robolectric activities and the shared PlayerManager
 * singleton. Each test starts a list through PlaybackFacade and waits for a positive duration. It
 * then takes the pill from FloatManager, checks whether it hangs in the page's content view, and
 * clicks its buttons to toggle play, skip, close or open the player page. The static flags on the
 * ListenPages activities (FlagPage.disable, AvailabilityPage.available) are set before each
 * activity is built, because they decide whether the pill attaches there. In the last test
 * FloatManager.activityStack is cleared before the second page, so that page is judged without the
 * first one on the stack.
 */
package cn.torvavel.news.listen;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideFloatTest extends ListenTestBase {

    @Test
    public void floatShowsWhilePlayingAndDrivesThePlayer() throws Exception {
        // The flag is static and the last test sets it true, so it is set to false here explicitly
        // whatever order the tests run in.
        ListenPages.FlagPage.disable = false;
        ListenPages.FlagPage page = Robolectric.buildActivity(ListenPages.FlagPage.class).setup().get();
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a", "b"));
        // waitUntil polls until the player reports a positive duration, which is taken as the
        // point where item "a" has loaded and is playing.
        waitUntil("playing", () -> manager.getDuration() > 0);

        MediaSideFloat side = FloatManager.getFloatWindow();
        ViewGroup content = page.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // The pill is added into the activity's own content frame rather than a separate window,
        // so its parent must be that exact ViewGroup.
        assertSame(content, side.rootView.getParent());
        View play = side.rootView.findViewById(R.id.iv_play);
        View next = side.rootView.findViewById(R.id.iv_next);
        // The play button's selected state mirrors playback, and next is enabled because item 0 of
        // two still has a successor.
        assertTrue(play.isSelected());
        assertTrue(next.isEnabled());

        play.performClick();
        // Idling the main looper lets the pause take effect before both the manager and the button
        // state are checked.
        idle(50);
        assertFalse(manager.isPlaying());
        assertFalse(play.isSelected());
        play.performClick();
        idle(50);
        assertTrue(manager.isPlaying());
        assertTrue(play.isSelected());

        next.performClick();
        waitUntil("second item", () -> manager.getIndex() == 1);
        assertTrue(manager.isPlaying());
        // At index 1 of a two-item list there is nothing after, so next turns disabled while
        // playback continues.
        assertFalse("next is disabled on the last item", next.isEnabled());

        side.rootView.findViewById(R.id.iv_close).performClick();
        // The longer idle covers both effects of close: the current player is released to null and
        // the pill is detached from the content view.
        idle(500);
        assertNull(manager.getCurrentPlayer());
        assertNull(side.rootView.getParent());
    }

    @Test
    public void tapOnIconOpensThePlayerPage() throws Exception {
        ComponentName voice = AppNavigatorTest.registerVoicePage();
        // With available false the pill attaches on this page; the last test sets it true and the
        // pill stays detached.
        ListenPages.AvailabilityPage.available = false;
        ListenPages.AvailabilityPage page = Robolectric.buildActivity(ListenPages.AvailabilityPage.class).setup().get();
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a", "b"));
        waitUntil("playing", () -> manager.getDuration() > 0);

        // The pill folds itself 5 s after the last touch and a tap then only unfolds it; unfold it
        // as playAndShowFloat does, so the tap below is on the open pill.
        FloatManager.getFloatWindow().collapse();
        // The tap on the icon of the open pill starts the registered voice page for the current
        // item, "a".
        FloatManager.getFloatWindow().rootView.findViewById(R.id.iv_icon).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(voice, started.getComponent());
        // The data URI carries the item id as its id query parameter, and the same item also
        // travels as a parcelable extra under VOICE_DETAIL_BEAN_KEY.
        assertEquals("pribevan://gdzj.pribevan.com/news/voice?id=a", started.getDataString());
        assertEquals("a", started.<ListenItem>getParcelableExtra(AppNavigator.VOICE_DETAIL_BEAN_KEY).getId());
    }

    @Test
    public void floatStaysHiddenWhereThePageSaysUnavailable() throws Exception {
        ListenPages.AvailabilityPage.available = true;
        ListenPages.FlagPage.disable = true;
        Robolectric.buildActivity(ListenPages.AvailabilityPage.class).setup();
        PlaybackFacade.playList(items("a"));
        // A null parent means the pill was never attached to this page even though playback
        // started.
        assertNull(FloatManager.getFloatWindow().rootView.getParent());

        FloatManager.activityStack.clear();
        Robolectric.buildActivity(ListenPages.FlagPage.class).setup();
        // FlagPage with disable true likewise keeps the pill detached.
        assertNull(FloatManager.getFloatWindow().rootView.getParent());
    }
}
