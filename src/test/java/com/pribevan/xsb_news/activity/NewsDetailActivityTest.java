/*
 * Drives NewsDetailActivity under Robolectric against a local MockWebServer: each test opens the
 * article from a view intent whose link carries id=42, waits until the activity's article field is
 * filled from the detail answer, then checks the header, list adapter, bottom bar and the requests
 * the server received. The first two tests queue a single answer; the third installs a Dispatcher
 * that records every request and answers the detail path with the article and any other path with
 * an empty success, so find can poll that record for later calls. The RecyclerView is measured and
 * laid out by hand before its rows are searched, because a RecyclerView creates its row views only
 * during layout.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened by its link: the detail is asked by id, the header shows the title, the list
 * holds the related items and hot comments, and the title bar's share opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailActivityTest {
    /**
     * Started fresh in setUp and shut down in tearDown, so each test sees only its own queued
     * answers or dispatcher.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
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

    @Test
    public void articleOpensByIdWithTitleRelatedAndHotCommentsAndShares() throws Exception {
        // The one related_news item and the one hot_comments item in this answer are what the test
        // later looks for in the adapter data and in article.hot_comments.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge opens\",\"content\":\"<p>body</p>\","
                        + "\"summary\":\"sum\",\"url\":\"http://127.0.0.1/a/42\",\"support_share\":true,\"comment_level\":1,\"comment_count\":1,"
                        + "\"related_news\":[{\"id\":\"7\",\"doc_title\":\"Older\",\"list_type\":1}],"
                        + "\"hot_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]}}}"));
        // The id in the link's query is what the detail request must carry, as checked on the
        // recorded request below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/detail?id=42"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        // Waits up to five seconds for the first request the activity sends, which is expected to
        // be the detail call.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("42", request.getRequestUrl().queryParameter("id"));
        long end = System.currentTimeMillis() + 10000;
        // The article arrives asynchronously, so the main looper is idled every 10 ms until the
        // field is set or 10 s have passed.
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle so that view updates posted after the article was stored have run before
        // the header and list are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.xrv_newsDetail.getheaderViews().get(0).findViewById(R.id.tv_title);
        assertEquals("Bridge opens", title.getText().toString());
        boolean related = false;
        // Scans every adapter row; the |= keeps the flag true once a NewsBean titled "Older" has
        // been seen.
        for (Object row : activity.adapter.getData())
            related |= row instanceof NewsBean && "Older".equals(((NewsBean) row).doc_title);
        assertTrue(related);
        // the hot comments are handed to the list after its rows, the last one marked
        assertTrue(activity.article.hot_comments.get(0).isLastOne);
        // An item count above the data size shows that rows beyond the adapter's data, the hot
        // comments, are being displayed; with a single hot comment, index 0 is also the one marked
        // last.
        assertTrue(activity.adapter.getItemCount() > activity.adapter.getData().size());

        // The title bar's right button is the share action; after an idle, a shown dialog is taken
        // as the share panel.
        activity.titleView.getTv_right_one().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAttachmentRowShowsAndItsTapOpensTheFilePreview() throws Exception {
        // The documents array holds a single attachment, so exactly one visible attachment row is
        // expected.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Notice\",\"content\":\"<p>b</p>\","
                        + "\"documents\":[{\"id\":1,\"name\":\"plan.pdf\",\"size\":2048,\"file_url\":\"http://127.0.0.1/plan.pdf\",\"file_type\":\"pdf\"}]}}}"));
        NewsDetailActivity activity = openArticle42();
        // An exact 480 by 8000 size makes the list tall enough that layout creates every row, down
        // to the attachment row.
        activity.xrv_newsDetail.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        activity.xrv_newsDetail.layout(0, 0, 480, 8000);
        // findById skips hidden views, so a row that exists but is not visible does not count.
        View row = findById(activity.xrv_newsDetail, R.id.ll_appendix);
        assertNotNull(row);
        assertEquals("plan.pdf", ((TextView) row.findViewById(R.id.rtv_title)).getText().toString());
        row.performClick();
        // The tap is expected to have started the file preview page, read from the activity's
        // queue of started intents.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPreviewFileActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** Collect asks for login when logged out, then collects; like is sent once; a hot comment's
     *  like is sent; leaving sends the read time. */
    @Test
    public void collectNeedsLoginLikeCountsOnceCommentLikeIsSentAndLeavingSendsReadTime() throws Exception {
        // Copy-on-write because the dispatcher adds on the server's thread while the test thread
        // iterates the list in find.
        java.util.List<RecordedRequest> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                // Only the detail path gets the article, with like_enabled set and like_count 3;
                // every other call gets an empty success so each action's request completes.
                String body = request.getPath().startsWith("/api/article/detail")
                        ? "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge opens\",\"content\":\"<p>b</p>\","
                        + "\"comment_level\":1,\"comment_count\":1,\"like_enabled\":true,\"like_count\":3,\"hot_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]}}}"
                        : "{\"code\":0,\"data\":{}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        NewsDetailActivity activity = openArticle42();

        // setUp sets a session but no account, so this tap runs while logged out.
        activity.itl_collection.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.loginregister_login_path), login.intent.getData().getPath());
        // Waits 300 ms and expects no collect request, since the login has not yet been completed.
        assertNull(find(seen, "/api/favorite/collect_action", 300));
        Account account = new Account();
        account.id = "u-1";
        ((XSBCoreApplication) RuntimeEnvironment.getApplication()).setAccount(account);
        // The account is set before the login result is delivered, so when the activity handles
        // RESULT_OK for the login request it finds a logged-in user and goes on to collect.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        String collect = find(seen, "/api/favorite/collect_action", 5000).getBody().readUtf8();
        // The body is a form, so the id and action are checked as key=value pairs.
        assertTrue(collect, collect.contains("id=42") && collect.contains("action=true"));

        // Two taps in a row, each followed by an idle; the checks below expect a single like
        // request and a count raised by one.
        activity.itl_bottom_zan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.itl_bottom_zan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(seen, "/api/article/like", 5000));
        // Gives a possible second like request time to reach the dispatcher before the like
        // requests are counted.
        Thread.sleep(300);
        int likes = 0;
        for (RecordedRequest r : seen) if (r.getPath().startsWith("/api/article/like")) likes++;
        assertEquals(1, likes);
        assertTrue(activity.itl_bottom_zan.isSelected());
        // Child 2 of the like button holds its count: the detail answer's like_count of 3 plus
        // this user's like gives "4".
        assertEquals("4", ((TextView) activity.itl_bottom_zan.getChildAt(2)).getText().toString());

        activity.xrv_newsDetail.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        activity.xrv_newsDetail.layout(0, 0, 480, 8000);
        // The first visible itl_zan found depth-first in the laid-out list is taken as the like
        // button of hot comment c1.
        View zan = findById(activity.xrv_newsDetail, R.id.itl_zan);
        assertNotNull(zan);
        zan.performClick();
        String commentLike = find(seen, "/api/comment/like", 5000).getBody().readUtf8();
        assertTrue(commentLike, commentLike.contains("id=c1"));

        // Lets pending work from the comment like finish before the page is closed.
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the page is what sends the read time, checked below with any value after
        // read_time=.
        activity.finish();
        String read = find(seen, "/api/article/read_time", 5000).getBody().readUtf8();
        assertTrue(read, read.contains("id=42") && read.contains("read_time="));
    }

    /** The article page opened by an article link, once its article has loaded. */
    private static NewsDetailActivity openArticle42() throws Exception {
        // Needs an answer for the detail path already queued or dispatched, because it waits up to
        // 10 s for the article field and returns the page even if the field is still null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/detail?id=42"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first recorded request, in arrival order, whose path starts with the given
     * prefix; the do-while makes at least one pass even when waitMs is 0, and with waitMs 300 it
     * makes about fifteen 20 ms passes before giving null.
     */
    private static RecordedRequest find(java.util.List<RecordedRequest> seen, String path, long waitMs) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (RecordedRequest r : seen) if (r.getPath().startsWith(path)) return r;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Depth-first search that returns the first view with the id that is also visible; a hidden
     * match is passed over but its children are still searched.
     */
    private static View findById(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findById(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }
}
