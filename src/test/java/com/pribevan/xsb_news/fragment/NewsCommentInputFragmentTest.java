/*
 * Robolectric tests that point the app at a loopback MockWebServer, set session "s-1" and show a
 * NewsCommentInputFragment bound to a live comment request. The tests drive it through its own
 * views: they type into edt_content, toggle tv_anonymous and tap img_send. The server then records
 * the form that the send posts. The response is handled asynchronously, so the tests idle the main
 * looper in a loop until the dialog closes or ten seconds pass.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment input of the live pages: typed text is sent with the live id and the anonymous
 * flag, a short text is not sent, a long one is cut at the maximum, a failed send keeps the draft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsCommentInputFragmentTest {
    private MockWebServer server;
    private NewsCommentInputFragment input;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        // Because the base URL ends in /api/, the posted path is /api/live/comment.
        app.setBaseUrl(server.url("/api/").toString());
        Session session = new Session();
        session.id = "s-1";
        app.setSessionId(session);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        input = new NewsCommentInputFragment(activity);
        // The request carries live id "88" and q "q-9", and the posted form is expected to contain
        // these as id and q.
        NewsDetailLiveCommentRequest request = new NewsDetailLiveCommentRequest("88", "q-9");
        request.parent_comment_id = "c1";
        input.setCommentRequest(request);
        input.show();
        // Runs the work that show posts, so the views are ready before text is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void typedCommentIsSentAnonymouslyAndTheInputCloses() throws Exception {
        // A code of 0 in the body marks the send as successful.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}"));
        input.edt_content.setText("great match");
        // Eleven typed characters are enough to enable sending, which the send icon shows by being
        // selected.
        assertTrue(input.img_send.isSelected());
        assertEquals("11", ((TextView) input.findViewById(R.id.rtv_hasInput_textCount)).getText().toString());
        // One tap on the anonymous toggle makes the form carry anonymous=1.
        input.tv_anonymous.performClick();
        input.img_send.performClick();

        // Blocks for up to five seconds and returns null if no request came, so a missing send
        // fails at the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/comment", request.getPath());
        String form = request.getBody().readUtf8();
        // The body is form-encoded, so the space in the text arrives as %20.
        for (String field : new String[]{"content=great%20match", "anonymous=1", "id=88", "q=q-9", "parent_comment_id=c1"})
            assertTrue(form, form.contains(field));
        long end = System.currentTimeMillis() + 10000;
        while (input.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(input.isShowing());
        // After a successful send the dialog closes and the draft is cleared.
        assertEquals("", input.edt_content.getText().toString());
    }

    @Test
    public void shortTextIsNotSentLongTextIsCutAndAFailedSendKeepsTheDraft() throws Exception {
        EditText edit = input.edt_content;
        edit.setText("abc");
        // Three characters are too short, so the icon stays unselected and the tap below sends
        // nothing.
        assertFalse(input.img_send.isSelected());
        input.img_send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());

        StringBuilder longText = new StringBuilder();
        // Builds 210 characters; the field keeps only the first 200, and the counter reads "/0" at
        // that maximum.
        for (int i = 0; i < 210; i++) longText.append('x');
        edit.setText(longText);
        assertEquals(200, edit.getText().length());
        assertEquals("/0", input.rtv_textCount.getText().toString());

        // Code 500 makes this send fail.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":500,\"message\":\"busy\"}"));
        input.img_send.performClick();
        // Waits for the request first, so the polling below starts only after the send was made.
        server.takeRequest(5, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 10000;
        while (input.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The dialog closes after a failure too, but it keeps the full 200-character draft.
        assertFalse(input.isShowing());
        assertEquals(200, edit.getText().length());
    }
}
