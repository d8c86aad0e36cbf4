/*
 * Tests the web detail path from link to page. NewsJumpUtils routes a NewsBean whose url is a
 * web_detail link from a plain Activity, and the intent it starts is used to build
 * NewsDetailWebActivity. That activity asks the loopback MockWebServer for the detail by id. The
 * test then checks that the web view loaded web_link, passes a page title through the chrome
 * client, and checks the title bar and the share button.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevan.utils.NewsJumpUtils;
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
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web detail opened by its link: the article is asked by id, its outside link loads in the web
 * view and the page's title shows in the title bar; the share shows for an article that allows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailWebActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port.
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
    public void webDetailLoadsTheArticlesLinkAndShowsThePageTitle() throws Exception {
        // The only queued response is the detail. Its web_link, not its url, is what the web view
        // should load.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"code\":0,\"data\":{\"article\":{\"id\":\"42\",\"doc_title\":\"Harbour plan\",\"support_share\":true,"
                        + "\"url\":\"pribevan://gdzj.pribevan.com/news/web_detail?id=42\",\"web_link\":\"http://127.0.0.1:1/plan.html\"}}}"));
        // The item's url is the web_detail link that NewsJumpUtils routes on.
        NewsBean item = new NewsBean(1, "item");
        item.url = "pribevan://gdzj.pribevan.com/news/web_detail?id=42";
        // A plain activity hosts the jump so the intent it starts can be read from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumpUtils.openNewsFromContext(item, list);
        // openNewsFromContext starts the detail for a result, so the intent is read from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(NewsDetailWebActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailWebActivity activity = Robolectric.buildActivity(NewsDetailWebActivity.class, intent).setup().get();

        // Waits up to 5 seconds for the detail request with id 42.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/detail", request.getRequestUrl().encodedPath());
        assertEquals("42", request.getRequestUrl().queryParameter("id"));
        long end = System.currentTimeMillis() + 10000;
        // Runs the main looper for up to 10 seconds until the parsed article is set, then once
        // more for the UI work posted with it.
        while (activity.article == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView web = shadowOf(activity.bwv_news_tab);
        // The shadow web view only records the loaded URL, so the loopback port-1 link is never
        // fetched.
        assertEquals("http://127.0.0.1:1/plan.html", web.getLastLoadedUrl());
        // Because no page actually loads, the title callback is invoked by hand; the activity
        // copies the title into tv_title.
        web.getWebChromeClient().onReceivedTitle(activity.bwv_news_tab, "Harbour plan 2030");
        assertEquals("Harbour plan 2030", ((TextView) activity.titleView.findViewById(R.id.tv_title)).getText().toString());

        // the article allows sharing, so the share shows
        assertEquals(View.VISIBLE, activity.titleView.getTv_right_one().getVisibility());
    }
}
