/*
 * Tests NewsHorizontalListActivity, opened through JumpUtils with type=2 and articleId=42, against
 * a MockWebServer on loopback. One queued response supplies two banner items. The test checks the
 * request's path and query, lays out the RecyclerView so it creates rows, and reads their titles
 * in order. Tapping the second row must start a detail intent for id 2.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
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

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The horizontal list opened by its link asks the items of its type and article, shows them and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsHorizontalListActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // No dispatcher is set, so the single enqueued response answers the first request.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        // Uses the same main-looper idle step as the other tests in this package, with its reason
        // given in the inline comment.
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
    public void showsTheItemsOfItsTypeAndOpensOne() throws Exception {
        // The two items carry sort_number 9 and 8, and the test expects them shown in the order
        // received, North first.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"share_title\":\"Bridges\",\"article_banner_list\":["
                        + "{\"id\":\"1\",\"doc_title\":\"North bridge\",\"url\":\"/news/detail?id=1\",\"sort_number\":9},"
                        + "{\"id\":\"2\",\"doc_title\":\"South bridge\",\"url\":\"/news/detail?id=2\",\"sort_number\":8}]}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // JumpUtils turns the path and query into an intent started from the host activity, which
        // is read back from the shadow.
        JumpUtils.activityJump(from, "/news/horizontal_list?type=2&articleId=42");
        Intent intent = shadowOf(from).getNextStartedActivity();
        NewsHorizontalListActivity activity = Robolectric.buildActivity(NewsHorizontalListActivity.class, intent).setup().get();

        HttpUrl asked = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/api/article/horizontal_list", asked.encodedPath());
        assertEquals("2", asked.queryParameter("type"));
        // The link's articleId reaches the server as article_id.
        assertEquals("42", asked.queryParameter("article_id"));
        long end = System.currentTimeMillis() + 10000;
        // Runs the main looper for up to 10 seconds until the adapter has items, since the
        // response is parsed off the test thread.
        while (activity.mHorizontalListAdapter.getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Measures and lays out the list at 1080 × 4000 px so it creates child views; without a
        // layout pass the RecyclerView has no children to read.
        activity.mRvHorizontal.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        activity.mRvHorizontal.layout(0, 0, 1080, 4000);
        assertEquals(2, activity.mHorizontalListAdapter.getItemCount());
        List<String> titles = new ArrayList<>();
        View second = null;
        // Collects titles from children that have a tv_title and skips any without one. second
        // ends as the last such child, which is "South bridge".
        for (int i = 0; i < activity.mRvHorizontal.getChildCount(); i++) {
            TextView title = activity.mRvHorizontal.getChildAt(i).findViewById(R.id.tv_title);
            if (title == null) continue;
            titles.add(title.getText().toString());
            second = activity.mRvHorizontal.getChildAt(i);
        }
        assertEquals(Arrays.asList("North bridge", "South bridge"), titles);

        second.performClick();
        // The tap starts the detail activity from this activity, so the intent is read from this
        // activity's shadow.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("/news/detail", detail.getData().getPath());
        // The detail link carries the second item's id.
        assertEquals("2", detail.getData().getQueryParameter("id"));
    }
}
