/*
 * A Robolectric test that answers a NewsCommentNoticeFragment from a loopback MockWebServer whose
 * queued responses are served in order. The first response is a notice list with three groups, one
 * of them empty. The second response answers the comment post. The test checks the GET the dialog
 * sends, finds reply and feedback texts in its view tree, taps a notice row, and checks the form
 * that the comment input it opened posts. findText polls while idling the main looper, because the
 * rows appear only after the asynchronous response is handled.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live notice dialog: asks the notices of its q and live id, lists the replies of all groups,
 * and a tapped notice opens the comment input that answers that comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsCommentNoticeFragmentTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        // Tests read this server's recorded requests, so it must receive every request the dialog
        // makes; no request may go to a server set up before it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void noticesAreListedAndATappedOneIsAnswered() throws Exception {
        // The first group has a reply and the third has only a feedback; both texts are expected
        // to show, so the empty middle group must not stop the third from being listed.
        server.enqueue(json("{\"code\":0,\"data\":{\"notice\":2,\"result_list\":[{\"list\":[{\"comment_id\":\"c1\","
                + "\"content\":\"When?\",\"reply\":\"At nine\",\"reply_nickname\":\"Host\"}]},{\"list\":[]},"
                + "{\"list\":[{\"comment_id\":\"c2\",\"content\":\"Where?\",\"feedback\":\"Gate B\",\"feedback_nickname\":\"Desk\"}]}]}}"));
        // Answers the comment post that the tapped notice leads to.
        server.enqueue(json("{\"code\":0,\"data\":{}}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsCommentNoticeFragment notices = new NewsCommentNoticeFragment(host);
        // setQ takes q first and the live id second; they come back as the q and id query
        // parameters.
        notices.setQ("q-9", "88");
        notices.show();

        // The notice request is the first one the server sees.
        RecordedRequest asked = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/notice", asked.getRequestUrl().encodedPath());
        assertEquals("88", asked.getRequestUrl().queryParameter("id"));
        assertEquals("q-9", asked.getRequestUrl().queryParameter("q"));
        View root = notices.getWindow().getDecorView();
        // findText throws when the text never shows, so this line also asserts the reply row.
        findText(root, "At nine");
        // a host's feedback is shown in place of the reply, from the third group
        View row = findText(root, "Gate B");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();

        // Taps the row's item view, which is the RecyclerView's direct child reached by the climb
        // above.
        row.performClick();
        // The newest dialog must be the comment input, not the notice dialog itself.
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotSame(notices, input);
        ((EditText) input.findViewById(R.id.edt_content)).setText("Thanks a lot");
        // The tap posts the comment, which takes the second queued response.
        input.findViewById(R.id.img_send).performClick();
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/comment", sent.getPath());
        String form = sent.getBody().readUtf8();
        // The parent comment id comes from the tapped notice's comment_id c2, and the live id
        // comes from setQ.
        assertTrue(form, form.contains("parent_comment_id=c2"));
        assertTrue(form, form.contains("id=88"));
    }

    /**
     * Polls for up to five seconds, idling the main looper between searches, and throws an
     * AssertionError naming the text if it is never found.
     */
    private static View findText(View root, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            View found = findTextNow(root, text);
            if (found != null) return found;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the given string, returning the
     * first match or null.
     */
    private static View findTextNow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTextNow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
