/*
 * Plays a two-item list, builds MediaNotificationService from the start intent that playback sent,
 * and renders the service's last foreground notification to check its title and logo. Each button
 * press clicks the rendered view, takes the service intent that its PendingIntent started, and
 * feeds it to onStartCommand by hand.
 */
package cn.torvavel.news.listen;

import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest extends ListenTestBase {

    @Test
    public void notificationShowsTitleAndLogoAndItsButtonsActOnThePlayer() throws Exception {
        final PlayerManager manager = PlayerManager.getInstance();
        PlaybackFacade.playList(items("a", "b"));
        waitUntil("playing", () -> manager.getDuration() > 0);
        // Playback starts the notification service, so the next started-service intent is the one
        // to build the service from.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MediaNotificationService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1; every later press uses start id 2.
        ServiceController<MediaNotificationService> controller = Robolectric.buildService(MediaNotificationService.class, start).create().startCommand(0, 1);
        MediaNotificationService service = controller.get();

        View shown = shown(service);
        assertEquals("Title a", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        BitmapDrawable logo = (BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_logo)).getDrawable();
        // The logo is compared pixel by pixel with the resource bitmap, since the drawable is a
        // separate object.
        assertTrue(logo.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.module_foreground_notification_logo)));

        press(service, shown, R.id.iv_play);
        assertFalse(manager.isPlaying());
        // The notification is rendered again before each press, so the click acts on the current
        // notification.
        press(service, shown(service), R.id.iv_play);
        assertTrue(manager.isPlaying());

        press(service, shown(service), R.id.iv_next);
        // Next moves the index to 1, and the rendered title follows it.
        waitUntil("second item", () -> manager.getIndex() == 1);
        assertEquals("Title b", ((TextView) shown(service).findViewById(R.id.tv_title)).getText().toString());

        press(service, shown(service), R.id.iv_close);
        // Close releases the player, so none remains current.
        assertNull(manager.getCurrentPlayer());
    }

    private View shown(MediaNotificationService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the RemoteViews into a throwaway parent so that findViewById works on the
        // result.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /** Clicks the button, then hands the intent its PendingIntent sent to the service. */
    private void press(MediaNotificationService service, View shown, int id) {
        shown.findViewById(id).performClick();
        // The click only sends the PendingIntent, and Robolectric records it as a started service
        // rather than delivering it.
        Intent sent = shadowOf(app).getNextStartedService();
        service.onStartCommand(sent, 0, 2);
        idle(50);
    }
}
