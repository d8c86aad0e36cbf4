/*
 * Takes the audio-focus listener that playback registered from Robolectric's shadow audio manager,
 * drives focus changes through it by hand, and checks the playing state after each one. Every
 * change is followed by a 50 ms idle, because its effect runs on the main looper.
 */
package cn.torvavel.news.listen;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest extends ListenTestBase {

    @Test
    public void focusLossPausesAndPlayingAgainTakesFocusBack() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a"));
        // Waits until the first item has loaded, so a focus request exists before it is read.
        waitUntil("playing", () -> manager.getDuration() > 0);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest first = audio.getLastAudioFocusRequest();
        AudioManager.OnAudioFocusChangeListener focus = first.listener;

        // A duckable transient loss must keep playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        idle(50);
        assertTrue("ducking keeps playing", manager.isPlaying());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(50);
        assertFalse(manager.isPlaying());
        // The focus listener has no case for a gain, so the return of focus leaves it paused
        // until the user plays again, which asks for focus anew.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(50);
        assertFalse(manager.isPlaying());
        // Playing again through resume is what brings playback back.
        manager.resume();
        idle(50);
        assertTrue(manager.isPlaying());
        // resume asks for focus again, which shows up as a new request object in the shadow.
        assertNotSame(first, audio.getLastAudioFocusRequest());

        // Uses the newest request's listener, the one that resume registered.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(50);
        assertFalse(manager.isPlaying());
    }

    @Test
    public void focusLossArrivingAfterTheFloatIsClosedDoesNotStartPlaybackAgain() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a"));
        waitUntil("playing", () -> manager.getDuration() > 0);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // The loss posts its pause to the main looper; the user closes the player before it runs.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Closing the float before the idle makes the pause posted by the loss run after the
        // player is gone.
        FloatManager.getFloatWindow().hide();
        idle(50);

        // The late pause must neither rebuild a player nor restart playback.
        assertNull("the closed player stays closed", manager.getCurrentPlayer());
        assertFalse(manager.isPlaying());
    }
}
