package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened by its link: the detail is asked by id, the header shows the title, the list
 * holds the related items and hot comments, and the title bar's share opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        XSBCoreApplication app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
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
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Bridge opens\",\"content\":\"<p>body</p>\","
                        + "\"summary\":\"sum\",\"url\":\"http://127.0.0.1/a/42\",\"support_share\":true,\"comment_level\":1,\"comment_count\":1,"
                        + "\"related_news\":[{\"id\":\"7\",\"doc_title\":\"Older\",\"list_type\":1}],"
                        + "\"hot_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]}}}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/detail?id=42"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("42", request.getRequestUrl().queryParameter("id"));
        long end = System.currentTimeMillis() + 10000;
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.xrv_newsDetail.getheaderViews().get(0).findViewById(R.id.tv_title);
        assertEquals("Bridge opens", title.getText().toString());
        boolean related = false;
        for (Object row : activity.adapter.getData())
            related |= row instanceof NewsBean && "Older".equals(((NewsBean) row).doc_title);
        assertTrue(related);
        // the hot comments are handed to the list after its rows, the last one marked
        assertTrue(activity.article.hot_comments.get(0).isLastOne);
        assertTrue(activity.adapter.getItemCount() > activity.adapter.getData().size());

        activity.titleView.getTv_right_one().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
