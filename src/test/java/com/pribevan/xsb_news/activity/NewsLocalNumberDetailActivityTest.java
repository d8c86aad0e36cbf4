/*
 * Drives the local number detail page end to end against a local mock server. A news item whose
 * link points at the page is opened through the app's jump helper, and the intent that helper
 * starts is replayed into the real activity. The test then checks, in order, the article list
 * request, the header's name, the follow request and the push toggle. Every request the server
 * sees is recorded, and the two find helpers poll that record while draining the main looper so
 * the activity's callbacks can run.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local number opened by its link: its channel's news are listed under its header, follow sends
 * place_number/attention and the push switch sends place_number/push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsLocalNumberDetailActivityTest {
    private MockWebServer server;
    /**
     * The server's dispatch thread adds to this list while the test thread iterates it, so a
     * copy-on-write list lets find walk it without a concurrent modification error.
     */
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                // Only the article list path gets real data: one child number whose own id is 5
                // and whose related channel is 77, plus one article. Every other path, attention
                // and push included, gets an empty success.
                String body = request.getPath().startsWith("/api/article/list")
                        ? "{\"code\":0,\"data\":{\"channel_children\":[{\"id\":\"5\",\"name\":\"West Lake\",\"related_channel_id\":\"77\"}],"
                        + "\"article_list\":[{\"id\":\"1\",\"doc_title\":\"Lake cleanup\",\"list_title\":\"Lake cleanup\",\"list_type\":1}]}}"
                        : "{\"code\":0,\"data\":{}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        Account account = new Account();
        account.id = "u1";
        app.setAccount(account);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheNumbersNewsAndFollowAndPushAreSent() throws Exception {
        NewsBean item = new NewsBean(1, "item");
        item.url = "pribevan://gdzj.pribevan.com/news/local_number_detail?id=77&name=West%20Lake";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumpUtils.openNewsFromContext(item, home);
        // The jump helper starts the page for a result, so its intent is read from the for-result
        // record.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NewsLocalNumberDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsLocalNumberDetailActivity activity = Robolectric.buildActivity(NewsLocalNumberDetailActivity.class, intent).setup().get();
        RecordedRequest list = find("/api/article/list", 5000);
        // The page is opened with id 77 from the link, and that id is what the list request sends
        // as channel_id.
        assertEquals("77", list.getRequestUrl().queryParameter("channel_id"));
        long end = System.currentTimeMillis() + 10000;
        // The loop keeps idling the main looper so the list callback can fill the adapter,
        // sleeping between passes and giving up after ten seconds.
        while (activity.mAdapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Lake cleanup", activity.mAdapter.getNewsBean(0).doc_title);
        View header = activity.xrl_content.getheaderViews().get(0);
        assertEquals("West Lake", ((TextView) header.findViewById(R.id.rtv_name)).getText().toString());

        TextView follow = header.findViewById(R.id.rtv_attention);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        String attention = find("/api/place_number/attention", 5000).getBody().readUtf8();
        // Following sends the child's own id 5, not the link's 77, with attention=true in the form
        // body.
        assertTrue(attention, attention.contains("id=5") && attention.contains("attention=true"));
        end = System.currentTimeMillis() + 5000;
        // The label changes only after the empty success reply is handled, so the loop waits for
        // the bean's attention flag before the text is checked.
        while (!activity.localNumberBean.attention && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("已关注", follow.getText().toString());

        Switch push = header.findViewById(R.id.sv_pushSwitch);
        assertTrue(push.isChecked());
        push.performClick();
        // following turned the switch on (and sent that); turning it off sends push=false
        assertEquals("id=5&push=false", find("/api/place_number/push", "push=false", 5000));
    }

    /**
     * Returns the first recorded request whose path starts with the prefix, idling the main looper
     * on each pass so queued calls get sent, and throws an AssertionError after waitMs. The body
     * is left unread, so the caller can read it once.
     */
    private RecordedRequest find(String path, long waitMs) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (RecordedRequest r : seen) if (r.getPath().startsWith(path)) return r;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no request to " + path);
    }

    /**
     * Also requires the form body to contain part, which skips an earlier request to the same
     * path, such as the push=true sent when following turned the switch on.
     */
    private String find(String path, String part, long waitMs) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (RecordedRequest r : seen) {
                // Reading a clone leaves the recorded buffer intact, so every polling pass and the
                // caller see the full body.
                String form = r.getBody().clone().readUtf8();
                if (r.getPath().startsWith(path) && form.contains(part)) return form;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no request to " + path);
    }
}
