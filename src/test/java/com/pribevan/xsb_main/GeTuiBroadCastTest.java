/*
 * Checks the path from the push SDK to the app. initPush registers a listener through PushManager
 * that records client ids and message payloads. push() feeds a payload into the SDK, idles the
 * main looper so delivery runs, and returns the activity the application then started. The tests
 * check that the listener sees the SDK's client id and the raw payload, and how the payload's url
 * becomes a deep link with the app's own scheme.
 */
package com.pribevan.xsb_main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.tormenix.push.PushConfig;
import com.tormenix.push.PushManager;
import com.tormenix.theme.PushMessageListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeTuiBroadCastTest {
    private Application app;
    private final List<String> clientIds = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void initPush() {
        app = RuntimeEnvironment.getApplication();
        PushManager.init(app, new PushConfig.Builder().setPushListener(new PushMessageListener() {
            @Override
            public void onReceiveClientId(Context context, String clientId) {
                clientIds.add(clientId);
            }

            @Override
            public void onReceiveMessageData(Context context, String message) {
                messages.add(message);
            }
        }).build());
        // Idling lets the client id answer posted during init reach the listener before a test
        // reads clientIds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent push(String payload) {
        com.igexin.sdk.PushManager.getInstance().pushMessage(payload);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the payload opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clientIdAndMessageReachTheListenerAndThePushedPageOpens() {
        // the application's own start asked for the id too: each answer carries the one id
        assertEquals(clientIds.get(0), clientIds.get(clientIds.size() - 1));
        assertEquals(com.igexin.sdk.PushManager.getInstance().getClientid(app), clientIds.get(0));

        String payload = "{\"id\":\"p1\",\"title\":\"hi\",\"url\":\"https://gdzj.pribevan.com/member/invite\"}";
        Intent opened = push(payload);
        assertEquals(payload, messages.get(0));
        // The https scheme is replaced by the app's scheme while host and path are kept, and the
        // link resolves to the invite activity.
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/member/invite", opened.getDataString());
        ResolveInfo info = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals("pribevan.com.xsb_vip.activity.InviteFriendsActivity", info.activityInfo.name);
    }

    @Test
    public void urlForms() {
        // An http scheme or no scheme at all gives the same form as https, and a payload without a
        // url gives the bare scheme.
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/a", push("{\"url\":\"http://gdzj.pribevan.com/a\"}").getDataString());
        assertEquals("zjonlinegdzj://gdzj.pribevan.com/b", push("{\"url\":\"gdzj.pribevan.com/b\"}").getDataString());
        assertEquals("zjonlinegdzj://", push("{\"title\":\"no link\"}").getDataString());
        // Invalid JSON starts no activity, so push returns null.
        assertNull(push("not json"));
    }
}
