/*
 * Checks the path from a news list's more row to the local number list page and on to one number's
 * detail page. A one-row list adapter is laid out inside a plain activity, and the more click's
 * intent is replayed into the real list activity, whose rows are then laid out by hand so view
 * holders exist. The mock server has no dispatcher and answers only with responses queued before
 * each request. For that reason the follow reply is enqueued before the click, and takeRequest
 * then returns what the page sent.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;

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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local number list opened by a news list's "more": the title is the channel's, the list holds
 * its numbers; following one sends place_number/attention and tapping one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsLocalNumberListActivityTest {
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
        Account account = new Account();
        account.id = "u1";
        app.setAccount(account);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a number whose local_url points at the detail page with its own id, so tapping the
     * row for 12 must open a detail intent carrying id=12.
     */
    private static NewsLocalNumberBean number(String id, String name) {
        NewsLocalNumberBean bean = new NewsLocalNumberBean();
        bean.id = id;
        bean.name = name;
        bean.local_url = "/news/local_number_detail?id=" + id;
        return bean;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. Fixing it at 1080
     * by 4000 pixels gives room for every row used here, so findViewHolderForAdapterPosition finds
     * each one.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void moreOpensTheListWhichFollowsOneAndOpensOne() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rows = new RecyclerView(home);
        rows.setLayoutManager(new LinearLayoutManager(home));
        home.setContentView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NewsBean more = new NewsBean(1210, null);
        // The channel name becomes the list page's title, and the two children become its rows, in
        // order.
        more.channel_name = "Counties";
        more.channel_children = new ArrayList<>(Arrays.asList(number("11", "West Lake"), number("12", "Canal")));
        rows.setAdapter(new NewsBeanListAdapter(home, new ArrayList<>(Arrays.asList(more))));
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_more).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("/news/local_number_list", intent.getData().getPath());
        assertEquals(NewsLocalNumberListActivity.class.getName(), intent.getComponent().getClassName());
        NewsLocalNumberListActivity activity = Robolectric.buildActivity(NewsLocalNumberListActivity.class, intent).setup().get();
        // Idles once so that work posted during setup runs before the title and the list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Counties", ((TextView) activity.titleView.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.xrv_data));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("West Lake", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        // The queue serves responses in order, so this reply must be in place before the click
        // sends the follow request.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":{}}"));
        first.findViewById(R.id.img_attention).performClick();
        RecordedRequest follow = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/place_number/attention", follow.getPath());
        String form = follow.getBody().readUtf8();
        // Following row 0 sends its id 11 with attention=true in the form body.
        assertTrue(form, form.contains("id=11") && form.contains("attention=true"));

        // Row 1 is Canal with id 12. Tapping the row itself, not its follow icon, opens its detail
        // page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsLocalNumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getData().getQueryParameter("id"));
    }
}
