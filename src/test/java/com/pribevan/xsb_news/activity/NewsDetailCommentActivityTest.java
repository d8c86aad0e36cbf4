/*
 * Exercises the comment flow around article 42: the article page, the comment list page and the
 * two write pages, all run under Robolectric against one MockWebServer whose Dispatcher records
 * every request in seen. The dispatcher answers the article detail with a two-comment article, the
 * first comment-list call (no start parameter) with comments c1 and c2 whose sort_number is 9 and
 * 8, any later comment-list call with an empty list, and every other path with an empty success.
 * Tests open pages, click views, then poll seen with find for the request a click should send and
 * read its form body, while await polls a condition and idles the main looper between checks.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * The article's comment pages: the comment count opens the comment list of the article, which pages
 * on from the last sort_number; writing asks for login, then the write page sends the comment and
 * closes; a comment's like is sent from the list and a reply carries the comment as its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailCommentActivityTest {
    private MockWebServer server;
    /**
     * Filled by the dispatcher on the server's thread and read by the test thread, hence the
     * copy-on-write list; it is a field so that find can read it.
     */
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    /**
     * Kept so that logIn can set the account on the same application the pages read.
     */
    private XSBCoreApplication app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                String path = request.getRequestUrl().encodedPath();
                // The branches are tried in order: article detail, then a comment list without
                // start (the first page), then any other comment list (a later page), then
                // everything else; a first-page request gets c1 and c2, a later one gets an empty
                // list.
                String body = path.endsWith("/article/detail")
                        ? "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge opens\",\"content\":\"<p>b</p>\",\"comment_level\":1,\"comment_count\":2,\"hot_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]}}}"
                        : path.endsWith("/comment/list") && request.getRequestUrl().queryParameter("start") == null
                        ? "{\"code\":0,\"data\":{\"comment_count\":2,\"comment_list\":[{\"id\":\"c1\",\"nick_name\":\"用户1\",\"content\":\"nice\",\"sort_number\":\"9\"},"
                        + "{\"id\":\"c2\",\"nick_name\":\"用户2\",\"content\":\"long wait\",\"sort_number\":\"8\"}]}}"
                        : path.endsWith("/comment/list") ? "{\"code\":0,\"data\":{\"comment_count\":2,\"comment_list\":[]}}"
                        : "{\"code\":0,\"data\":{}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        // The dispatcher is set before start, so even the first request is recorded and answered
        // by it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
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
    public void commentCountOpensTheArticlesCommentListWhichPagesFromTheLastSortNumber() throws Exception {
        NewsDetailActivity article = openArticle();
        article.itl_comment.performClick();
        // The intent the article page started is reused to build the list page, so the list gets
        // exactly what the article page put into it.
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsDetailCommentActivity.class.getName(), opened.getComponent().getClassName());

        NewsDetailCommentActivity list = Robolectric.buildActivity(NewsDetailCommentActivity.class, opened).setup().get();
        RecordedRequest first = find("/api/comment/list", 5000);
        assertEquals("42", first.getRequestUrl().queryParameter("id"));
        // A first page carries no start; only the request for more does.
        assertNull(first.getRequestUrl().queryParameter("start"));
        // Two items match the two comments of the first answer.
        await(() -> list.adapter.getItemCount() == 2);
        assertEquals("Bridge opens", list.tv_title.getText().toString());
        // The count label is built from the list answer's comment_count of 2.
        assertEquals("评论（2）", list.article_comment_num.getText().toString());
        // layout returns the first comment row, which holds c1's content.
        assertEquals("nice", ((TextView) layout(list).findViewById(R.id.rtv_content)).getText().toString());

        // the list laid out to its end asks for more from the last comment's sort number
        RecordedRequest more = null;
        // Scans all of seen in each pass without breaking, so more ends up as the last
        // comment-list request other than first; r != first compares identity, because two
        // recorded requests may have the same path.
        for (long end = System.currentTimeMillis() + 5000; more == null && System.currentTimeMillis() < end; ) {
            for (RecordedRequest r : seen) if (r.getPath().startsWith("/api/comment/list") && r != first) more = r;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(more);
        // 8 is the sort_number of c2, the last comment of the first page, so the next page starts
        // after it.
        assertEquals("8", more.getRequestUrl().queryParameter("start"));
    }

    @Test
    public void writingAsksForLoginThenTheWritePageSendsTheCommentAndCloses() throws Exception {
        NewsDetailActivity article = openArticle();
        // the comment header's 说两句
        article.xrv_newsDetail.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // After this layout the header rows exist, so findViewById can reach the comment header's
        // write button.
        article.xrv_newsDetail.layout(0, 0, 480, 8000);
        article.xrv_newsDetail.findViewById(R.id.rtv_say).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, so the write button starts the login page for a result instead of the write
        // page.
        ShadowActivity.IntentForResult login = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(article.getString(R.string.loginregister_login_path), login.intent.getData().getPath());
        // the login is all that opened: no write page yet
        assertEquals(login.intent, shadowOf(article).getNextStartedActivity());
        // The login intent is read once more from the plain started-activity queue, and after that
        // the queue is empty, so the write page has not been started.
        assertNull(shadowOf(article).getNextStartedActivity());

        // The account has to be in place before the login result is delivered, so the page treats
        // the result as a completed login.
        logIn();
        shadowOf(article).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsReplyNewsDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the article page started, so the write page gets the article's
        // data as the article page passed it.
        NewsReplyNewsDetailActivity write = Robolectric.buildActivity(NewsReplyNewsDetailActivity.class, opened).setup().get();
        // shorter than the least a comment may be: nothing is sent
        write.edt_content.setText("Wow");
        write.titleView.getTv_right_one().performClick();
        // Lets any request from the short comment go out before the valid text is entered.
        shadowOf(Looper.getMainLooper()).idle();
        write.edt_content.setText("Welldone");
        write.titleView.getTv_right_one().performClick();
        // find returns the first create request; had "Wow" been sent, that first request would
        // fail the content check below.
        String sent = find("/api/comment/create", 5000).getBody().readUtf8();
        // Checking for no parent_comment_id=c shows the comment is for the article itself, not a
        // reply to c1 or c2.
        assertTrue(sent, sent.contains("content=Welldone") && sent.contains("id=42") && !sent.contains("parent_comment_id=c"));
        // isFinishing turns true once the page has called finish after a send.
        await(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
    }

    @Test
    public void aCommentsLikeIsSentAndAReplyCarriesTheCommentAsParent() throws Exception {
        // Logged in before opening, so neither the like nor the reply asks for login.
        logIn();
        // The list page is opened straight from its own link with id=42, without going through the
        // article page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/comment_list?id=42"));
        NewsDetailCommentActivity list = Robolectric.buildActivity(NewsDetailCommentActivity.class, intent).setup().get();
        await(() -> list.adapter.getItemCount() == 2);
        View row = layout(list);

        row.findViewById(R.id.itl_zan).performClick();
        String like = find("/api/comment/like", 5000).getBody().readUtf8();
        assertTrue(like, like.contains("id=c1"));
        // The first adapter item is c1, whose liked flag is set after the like was sent.
        assertTrue(list.adapter.getData().get(0).liked);

        // Tapping the comment row itself, not its like button, opens the reply page.
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsReplyCommentActivity.class.getName(), opened.getComponent().getClassName());
        NewsReplyCommentActivity reply = Robolectric.buildActivity(NewsReplyCommentActivity.class, opened).setup().get();
        // The hint is built from c1's nick_name in the list answer.
        assertEquals("回复 用户1", reply.edt_content.getHint().toString());
        reply.edt_content.setText("Agreed!");
        reply.titleView.getTv_right_one().performClick();
        String sent = find("/api/comment/create", 5000).getBody().readUtf8();
        // The reply carries both the article id and c1 as its parent.
        assertTrue(sent, sent.contains("parent_comment_id=c1") && sent.contains("id=42"));
        await(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
    }

    /**
     * Waits up to 10 s for the article and idles once more, so views built from it are in place
     * when the page is returned.
     */
    private NewsDetailActivity openArticle() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/detail?id=42"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        await(() -> activity.article != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets a logged-in account on the application the pages read; the session from setUp is kept.
     */
    private void logIn() {
        Account account = new Account();
        account.id = "u-1";
        app.setAccount(account);
    }

    /** Lays the comment list out and returns its first comment row. */
    private static View layout(NewsDetailCommentActivity list) {
        // A fixed 480 by 4000 size lets layout create the rows; the loop then skips rows without
        // rtv_content, such as headers, and returns the first comment row.
        list.xrv_comment.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.xrv_comment.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.xrv_comment.getChildCount(); i++) {
            View child = list.xrv_comment.getChildAt(i);
            if (child.findViewById(R.id.rtv_content) != null) return child;
        }
        // Fails the test when layout produced no comment row, instead of returning null.
        throw new AssertionError("no comment row");
    }

    /**
     * Polls seen every 20 ms, idling the main looper each pass, and returns the first request
     * whose path starts with the prefix, or null once waitMs has passed; the do-while makes at
     * least one pass.
     */
    private RecordedRequest find(String path, long waitMs) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (RecordedRequest r : seen) if (r.getPath().startsWith(path)) return r;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Polls the condition for up to 10 s, idles once more, then asserts it by calling the
     * condition again, so a condition that turns false again also fails.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }
}
