/*
 * Robolectric tests for the topic page opened by a view intent with id 77, for its group tab
 * adapter and tab fragment, and for the "more" page the topic page starts. All of them run against
 * a local MockWebServer. setUp and tearDown prepare the server, base URL and session in the same
 * way for every test. Tests feed the server in one of two ways: they queue JSON envelopes built by
 * json() in the order the calls are expected, or they install a dispatcher that picks a body by
 * path or group_id. open() starts the activity, await() polls the main looper until a condition
 * holds, and shows() searches a view tree for a text. Together they let each test wait for network
 * results and then inspect adapters, views, started intents and recorded requests.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_news.adapter.NewsTopicTabAdapter;
import com.pribevan.xsb_news.bean.NewsTopicGroup;
import com.pribevan.xsb_news.fragment.NewsTopicTabFragment;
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
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic page: several groups show as tabs over one list with a title row per group; a single
 * group has no tabs and pages its articles from the group list call; the group tab pager's pages
 * each load their group's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailTopic_NewActivityTest {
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

    /**
     * Every reply shares the envelope with code 0; data is inserted verbatim, so it must itself be
     * valid JSON.
     */
    private static MockResponse json(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":0,\"data\":" + data + "}");
    }

    /**
     * Every test opens the same link. setup() drives the activity through create and resume, which
     * sends the detail request.
     */
    private NewsDetailTopic_NewActivity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pribevan://gdzj.pribevan.com/news/subject?id=77"));
        return Robolectric.buildActivity(NewsDetailTopic_NewActivity.class, intent).setup().get();
    }

    /**
     * This polls up to 10 s, idling the main looper every 10 ms so that network callbacks can run.
     * The condition is then asserted once more, so a timeout fails with "timed out" instead of
     * letting the test continue.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * This is a depth-first search that returns true at the first TextView whose text equals the
     * given text exactly; for example, it finds "Bridges" anywhere inside a fragment's view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void groupsShowAsTabsOverOneListWithATitleRowEach() throws Exception {
        server.enqueue(json("{\"article\":{\"id\":\"77\",\"doc_title\":\"Floods\",\"summary\":\"all about it\",\"subject_groups\":["
                + "{\"group_id\":\"1\",\"group_name\":\"Rescue\",\"group_articles\":[{\"id\":\"a\",\"list_title\":\"Boats\"}]},"
                + "{\"group_id\":\"2\",\"group_name\":\"Aid\",\"group_articles\":[{\"id\":\"b\",\"list_title\":\"Food\"},{\"id\":\"c\",\"list_title\":\"Water\"}]}]}}"));
        final NewsDetailTopic_NewActivity activity = open();
        // With a timeout, takeRequest returns null if nothing arrives within 5 s, and the next
        // line would then throw.
        RecordedRequest detail = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("77", detail.getRequestUrl().queryParameter("id"));
        // The article field is set only once the detail response has been handled on the main
        // thread, so the view checks below wait for it.
        await(() -> activity.article != null);

        assertEquals("Floods", activity.rtv_topic_title.getText().toString());
        assertEquals(View.VISIBLE, activity.rcv_group.getVisibility());
        assertEquals(2, activity.groupAdapter.getItemCount());
        assertEquals("Rescue", activity.tv_groupName.getText().toString());
        StringBuilder rows = new StringBuilder();
        for (Object row : activity.newsBeanAdapter.getData()) {
            NewsBean bean = (NewsBean) row;
            // Rows whose list_type is 1221 are written as "#name(id)" and all other rows by their
            // title, so the joined string shows where each group's title row sits.
            rows.append(bean.list_type == 1221 ? "#" + bean.group_name + "(" + bean.group_Id + ")" : bean.list_title).append(' ');
        }
        // Two groups give 2 title rows and 3 articles, 5 rows in all, with each group's title row
        // placed just before its own articles.
        assertEquals("#Rescue(1) Boats #Aid(2) Food Water ", rows.toString());
        // titlePosition holds 3 for Aid, one more than its index 2 in the adapter data traced
        // above.
        assertEquals(Integer.valueOf(3), activity.titlePosition.get("Aid"));

        // a group tab jumps the list to its title row and the sticky title follows
        activity.rcv_group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        activity.rcv_group.layout(0, 0, 480, activity.rcv_group.getMeasuredHeight());
        // Child 1 is the second tab, Aid.
        activity.rcv_group.getChildAt(1).performClick();
        assertEquals("Aid", activity.tv_groupName.getText().toString());
        assertEquals("Aid", activity.groupAdapter.getSetCurrentTitle());
    }

    @Test
    public void singleGroupHasNoTabsAndPagesFromTheGroupList() throws Exception {
        // A single group sent with no articles, so the page has to fetch the group's list with a
        // second call.
        server.enqueue(json("{\"article\":{\"id\":\"77\",\"doc_title\":\"Floods\",\"subject_groups\":[{\"group_id\":\"5\",\"group_name\":\"All\"}]}}"));
        // This second queued reply answers that list call; the sort_number of its last item, 40,
        // is reused below.
        server.enqueue(json("{\"article_list\":[{\"id\":\"d\",\"list_title\":\"Roads\",\"sort_number\":\"40\"}]}"));
        final NewsDetailTopic_NewActivity activity = open();
        server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> activity.article != null);
        // The list request is sent only after the detail has been handled, so it is taken only
        // after the wait.
        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        // The encoded path keeps the /api/ prefix that comes from the base URL.
        assertEquals("/api/article/subject_group_list", list.getRequestUrl().encodedPath());
        assertEquals("5", list.getRequestUrl().queryParameter("group_id"));
        await(() -> activity.newsBeanAdapter.getData() != null && activity.newsBeanAdapter.getData().size() == 1);
        assertEquals(View.GONE, activity.rcv_group.getVisibility());

        server.enqueue(json("{\"article_list\":[]}"));
        // Calling the loader with MORE stands in for scrolling to the end. Its start parameter
        // carries 40, the sort_number of Roads, the last item loaded.
        activity.geTopicNewsListData(com.pribevan.view.xrecyclerview.LoadType.MORE);
        RecordedRequest more = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("40", more.getRequestUrl().queryParameter("start"));
    }

    @Test
    public void groupTabsNameTheGroupsAndEachPageLoadsItsGroupList() throws Exception {
        // This reply is queued for the tab fragment's own list request; no topic activity is
        // opened in this test.
        server.enqueue(json("{\"article_list\":[{\"id\":\"e\",\"list_title\":\"Bridges\",\"sort_number\":\"7\"}]}"));
        NewsTopicGroup roads = new NewsTopicGroup();
        roads.group_id = "8";
        roads.group_name = "Roads";
        NewsTopicGroup rail = new NewsTopicGroup();
        rail.group_id = "9";
        rail.group_name = "Rail";
        // A plain FragmentActivity hosts the adapter and fragment, so they are tested apart from
        // the topic page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsTopicTabAdapter tabs = new NewsTopicTabAdapter(host.getSupportFragmentManager(), Arrays.asList(roads, rail));
        assertEquals(2, tabs.getCount());
        assertEquals("Rail", tabs.getPageTitle(1));

        final NewsTopicTabFragment page = (NewsTopicTabFragment) tabs.getItem(0);
        // commitNow runs the page's lifecycle synchronously, so its list request for group 8 has
        // already been sent before takeRequest is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/subject_group_list", list.getRequestUrl().encodedPath());
        assertEquals("8", list.getRequestUrl().queryParameter("group_id"));
        await(() -> shows(page.getView(), "Bridges"));
    }

    @Test
    public void theGroupTitleOpensTheMorePageOnTheShownGroupWhoseTabsLoadTheirGroupLists() throws Exception {
        // Four groups are sent without any articles.
        server.enqueue(json("{\"article\":{\"id\":\"77\",\"doc_title\":\"Floods\",\"subject_groups\":["
                + "{\"group_id\":\"1\",\"group_name\":\"Rescue\"},{\"group_id\":\"2\",\"group_name\":\"Aid\"},"
                + "{\"group_id\":\"3\",\"group_name\":\"Roads\"},{\"group_id\":\"4\",\"group_name\":\"Rail\"}]}}"));
        final NewsDetailTopic_NewActivity topic = open();
        server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> topic.article != null);
        // The sticky title is set to Aid, and the click below is expected to open the more page on
        // that group.
        topic.setGroupTitleText("Aid", true);
        topic.ll_groupTitle.performClick();
        // The click starts an activity for a result. The shadow records the intent instead of
        // launching it, so the test builds the more page itself below.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(NewsDetailTopic_NewActivity.ToMoreActivityRequestCode, started.requestCode);
        assertEquals(NewsDetailTopicMoreActivity.class.getName(),
                topic.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);

        // The group_id is echoed into each article's id and title, so every page's content shows
        // which group it loaded; group 2, for example, yields "News of 2".
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String group = request.getRequestUrl().queryParameter("group_id");
                return json("{\"article_list\":[{\"id\":\"g" + group + "\",\"list_title\":\"News of " + group + "\"}]}");
            }
        });
        final NewsDetailTopicMoreActivity more = Robolectric.buildActivity(NewsDetailTopicMoreActivity.class, started.intent).setup().get();
        java.util.Set<String> asked = new java.util.HashSet<>();
        // Several pages each request their list, in no fixed order, so the first three group ids
        // are gathered in a set and only Aid's is required.
        for (int i = 0; i < 3; i++)
            asked.add(server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("group_id"));
        assertTrue(asked.contains("2"));
        // Index 1 is Aid, the second of the four groups, so the more page opens on the group the
        // topic page showed.
        assertEquals(1, more.vp_groups.getCurrentItem());
        // Tab child 3 is the fourth group, Rail.
        assertEquals("Rail", ((android.widget.TextView) more.vtb_groups.getContentLayout().getChildAt(3)).getText().toString());
        // instantiateItem for position 1 is expected to hand back the page that the pager has
        // already built.
        final NewsTopicTabFragment shown = (NewsTopicTabFragment) more.vp_groups.getAdapter().instantiateItem(more.vp_groups, 1);
        await(() -> shows(shown.getView(), "News of 2"));

        // Clicking Rail's tab must send a list request with Rail's group_id, 4.
        more.vtb_groups.getContentLayout().getChildAt(3).performClick();
        RecordedRequest chosen = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/article/subject_group_list", chosen.getRequestUrl().encodedPath());
        assertEquals("4", chosen.getRequestUrl().queryParameter("group_id"));
    }

    @Test
    public void closingReportsHowLongThePageWasRead() throws Exception {
        // The detail call gets two groups, and every other path gets an empty article list.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return json(request.getRequestUrl().encodedPath().endsWith("/detail") ? "{\"article\":{\"id\":\"77\",\"subject_groups\":["
                        + "{\"group_id\":\"1\",\"group_name\":\"A\"},{\"group_id\":\"2\",\"group_name\":\"B\"}]}}" : "{\"article_list\":[]}");
            }
        });
        final NewsDetailTopic_NewActivity topic = open();
        await(() -> topic.article != null);
        // Finishing the page is what triggers the read_time report.
        topic.finish();
        RecordedRequest read;
        // Other requests, such as the group lists, are skipped until the read_time post arrives.
        do read = server.takeRequest(5, TimeUnit.SECONDS);
        while (!read.getPath().startsWith("/api/article/read_time"));
        String body = read.getBody().readUtf8();
        // The regex pulls out the digits that follow read_time= in the form body, and the value
        // must stay under 60000. On failure, the message shows the whole body.
        assertTrue(body, Long.parseLong(body.replaceAll("(?s).*read_time=(\\d+).*", "$1")) < 60000);
    }

    @Test
    public void collectingOnTheMorePageIsHandedBackToTheTopicPage() throws Exception {
        // An account with id u-1 is stored before the topic page is opened.
        com.pribevan.xsb_core_net.basebean.Account account = new com.pribevan.xsb_core_net.basebean.Account();
        account.id = "u-1";
        ((XSBCoreApplication) RuntimeEnvironment.getApplication()).setAccount(account);
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The detail call gets two groups, group lists come back empty, and any other
                // path, including the collect call, gets an empty data object.
                return json(path.endsWith("/detail") ? "{\"article\":{\"id\":\"77\",\"subject_groups\":[{\"group_id\":\"1\",\"group_name\":\"A\"},{\"group_id\":\"2\",\"group_name\":\"B\"}]}}"
                        : path.endsWith("/subject_group_list") ? "{\"article_list\":[]}" : "{}");
            }
        });
        final NewsDetailTopic_NewActivity topic = open();
        await(() -> topic.article != null);
        // Even without setGroupTitleText being called first, clicking the group title starts the
        // more page for a result.
        topic.ll_groupTitle.performClick();
        Intent started = shadowOf(topic).getNextStartedActivityForResult().intent;
        final NewsDetailTopicMoreActivity more = Robolectric.buildActivity(NewsDetailTopicMoreActivity.class, started).setup().get();

        // The title bar's first right-hand button sends the collect request, and its body must
        // contain action=true.
        more.titleView.getImb_right_one().performClick();
        RecordedRequest collect;
        do collect = server.takeRequest(5, TimeUnit.SECONDS);
        while (!collect.getPath().startsWith("/api/favorite/collect_action"));
        assertTrue(collect.getBody().readUtf8().contains("action=true"));
        // isKeep turns true only after the collect response has been handled, which is why the
        // wait comes before finish.
        await(() -> more.isKeep);
        more.finish();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(more).getResultCode());
        // The more page's result code and intent are handed to the topic page as its activity
        // result, after which the topic article must be marked followed.
        shadowOf(topic).receiveResult(started, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertTrue(topic.article.followed);
    }
}
