/*
 * Robolectric test that hosts the local number list fragment in a bare FragmentActivity and points
 * the app's network base URL at a MockWebServer on loopback. setUp must idle the main looper
 * before setBaseUrl, then sets a session but no account, so the test starts logged out. The one
 * test checks the rows and their follow icons, that a follow tap while logged out opens the login
 * path and sends nothing, and that after an account is set the tap posts the follow form and the
 * row switches icon once the server's success answer is handled on the main looper.
 */
package com.pribevan.xsb_news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local number list: its numbers with their follow state; follow asks for login when logged
 * out, and when logged in sends the follow and shows the new state once the server agrees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsLocalNumberListTest {
    private MockWebServer server;
    private XSBCoreApplication app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port; server.url below builds the base URL from
        // whatever port was picked.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // The base URL ends in /api/, which is why the follow request is expected at
        // /api/place_number/attention.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down after each test frees the port and drops any queued responses, so tests
        // never share server state.
        server.shutdown();
    }

    /**
     * Only id, name and the follow flag are set; every other field keeps its default.
     */
    private static NewsLocalNumberBean number(String id, String name, boolean attention) {
        NewsLocalNumberBean bean = new NewsLocalNumberBean();
        bean.id = id;
        bean.name = name;
        bean.attention = attention;
        return bean;
    }

    /**
     * Compares icons by the resource id the follow image's drawable was created from, read through
     * the Robolectric shadow; this only works if the drawable was set from a resource.
     */
    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_attention)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsNumbersAndFollowNeedsLoginThenFollows() throws Exception {
        NewsMoreLocalNumberBean tab = new NewsMoreLocalNumberBean();
        tab.place_number_child_dto = new ArrayList<>();
        tab.place_number_child_dto.add(number("11", "West Lake", false));
        tab.place_number_child_dto.add(number("12", "Canal", true));
        // setup() runs create, start and resume, so the activity has a window the fragment's views
        // can be laid out in.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsLocalNumberListFragment fragment = NewsLocalNumberListFragment.getInstance(tab, false, 2);
        // commitNow attaches the fragment synchronously; the idle after it runs posted main-thread
        // work so the list is laid out and its first two view holders exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.xrv_data;
        assertEquals(View.GONE, fragment.rtv_noContent.getVisibility());
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this depends on
        // the idle above.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("West Lake", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.mipmap.news_localnumber_attention_icon, iconOf(first));
        assertEquals(R.mipmap.news_localnumber_attentioned_icon, iconOf(second));

        // logged out: the login page opens and nothing is sent
        first.findViewById(R.id.img_attention).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.loginregister_login_path), login.getData().getPath());
        // A null result after waiting 200 ms shows no request reached the server.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));

        Account account = new Account();
        account.id = "u1";
        app.setAccount(account);
        // Exactly one response is queued; code 0 with empty data is the success case the screen
        // must act on.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}"));
        first.findViewById(R.id.img_attention).performClick();
        // The call runs off the main thread, so this blocks up to 5 s for the request to arrive.
        RecordedRequest follow = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/place_number/attention", follow.getPath());
        String form = follow.getBody().readUtf8();
        // The body is form-encoded; contains checks ignore field order, and the form text is the
        // failure message.
        assertTrue(form, form.contains("id=11") && form.contains("attention=true"));
        // Polls for up to 10 s: each pass idles the main looper so the success callback can run,
        // and stops once the first bean's follow flag turns true.
        long end = System.currentTimeMillis() + 10000;
        while (!tab.place_number_child_dto.get(0).attention && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The success handling also sets the push flag on the same bean, not only the follow flag.
        assertTrue(tab.place_number_child_dto.get(0).push);
        assertEquals(R.mipmap.news_localnumber_attentioned_icon, iconOf(first));
    }
}
