/*
 * Calls the push listener the application registered, through PushManager.getPushListener, and
 * also the push SDK directly. Binding a client id needs a login and a push/bind answer from
 * ServerTestBase's server. A message is checked through the notification it posts and through
 * UriOpenActivity, which relays the notification's intent. A warning is checked through a local
 * broadcast and a banner on the activity in front.
 */
package com.pribevan.xsb_main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb.settings.activity.SettingsActivity;
import com.pribevan.xsb_news.activity.NewsDetailActivity;
import com.tormenix.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push listener the application registers at its start: a client id is bound to the logged-in account, a
 * message goes to a notification that opens its url, a warning is broadcast and shown as a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest extends ServerTestBase {

    @Test
    public void aNewClientIdIsBoundToTheLoggedInAccount() throws Exception {
        // The bind answer is registered before login so it is ready when the id arrives.
        answers.put("push/bind", ok("{}"));
        login();
        PushManager.getPushListener().onReceiveClientId(app, "cid-7");
        // The request body must contain the new id, and the application keeps that id in
        // pushClientId.
        String body = takeRequest("push/bind").getBody().readUtf8();
        assertTrue(body, body.contains("cid-7"));
        assertEquals("cid-7", ((XSBApplication) app).pushClientId);
    }

    @Test
    public void inTheBackgroundAMessageGoesToANotificationThatOpensItsUrl() {
        PushManager.getPushListener().onReceiveMessageData(app,
                "{\"id\":\"p2\",\"title\":\"hi\",\"content\":\"body\",\"url\":\"https://gdzj.pribevan.com/member/invite\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The last notification in the list is the one under test.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("hi", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent targets UriOpenActivity, with the converted link and the push id
        // under PUSH_ID.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UriOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/member/invite", open.getDataString());
        assertEquals("p2", open.getStringExtra(PushHelper.PUSH_ID));

        // Only create() is run: UriOpenActivity starts the link and is already finishing after
        // onCreate.
        UriOpenActivity uriOpen = Robolectric.buildActivity(UriOpenActivity.class, open).create().get();
        Intent opened = shadowOf(uriOpen).getNextStartedActivity();
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/member/invite", opened.getDataString());
        assertTrue(uriOpen.isFinishing());
    }

    @Test
    public void aPushedArticleLinkOpensTheArticlePageAtOnceAndFromItsNotification() {
        // Fed through the SDK rather than the listener; an article link both opens the detail page
        // at once and posts a notification that leads to the same page.
        com.igexin.sdk.PushManager.getInstance().pushMessage("{\"id\":\"p3\",\"title\":\"hi\",\"url\":\"https://gdzj.pribevan.com/news/detail?id=555\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent atOnce = shadowOf(app).getNextStartedActivity();
        // The immediate intent is resolved through the package manager, while the one relayed by
        // UriOpenActivity names NewsDetailActivity directly.
        assertEquals(NewsDetailActivity.class.getName(), app.getPackageManager().resolveActivity(atOnce, 0).activityInfo.name);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        UriOpenActivity uriOpen = Robolectric.buildActivity(UriOpenActivity.class, open).create().get();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(uriOpen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWarningSendsAddWarningMsgAndShowsItsBannerWhileTheAppIsInFront() {
        final List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(PushHelper.ACTION_ADD_WARNING_MSG));
        // An activity is brought to the front before the warning so the banner has a content view
        // to join.
        SettingsActivity front = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The id w1 becomes the banner's view tag, which is looked up below.
        PushManager.getPushListener().onReceiveMessageData(app, "{\"id\":\"w1\",\"push_type\":1,\"time\":-1,"
                + "\"title\":\"storm\",\"content\":\"stay in\",\"url\":\"gdzj.pribevan.com/member/invite\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Exactly one ACTION_ADD_WARNING_MSG broadcast is sent.
        assertEquals(1, actions.size());
        View banner = front.findViewById(android.R.id.content).findViewWithTag("w1");
        assertNotNull(banner);
        assertEquals("storm", ((TextView) banner.findViewById(R.id.rtv_warningTitle)).getText().toString());
        // Clicking the banner opens the url, converted to the app's scheme, from the front
        // activity.
        banner.performClick();
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/member/invite", shadowOf(front).getNextStartedActivity().getDataString());
    }
}
