/*
 * Robolectric tests for ServiceFragment driven by canned replies held in ServerTestBase's answers
 * map, keyed by request path. A test stores a JSON reply, starts the fragment, waits with await
 * until the views reflect the reply, and then inspects them. services() and category() build the
 * JSON for categories of numbered services, and startServiceActivity() launches ServiceActivity
 * and takes the service/index request. layout() gives a view a fixed 320 by 400 size so the
 * RecyclerView and ViewPager create their children, and texts() collects text depth-first. The
 * tests cover banner sorting, category tabs, grid rows padded to three, service clicks that open a
 * URL and post a task, hidden tabs and banner, tab scrolling and an error toast.
 */
package com.pribevan.xsb_service.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.gdzj.R;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_service.activities.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest extends ServerTestBase {

    /**
     * Builds a JSON array of count services whose id is prefix plus index, whose name is prefix, a
     * space and the index, and whose service_url ends in /service/ plus the id. services("c0", 2)
     * gives ids c00 and c01 named "c0 0" and "c0 1", and a count of 0 gives an empty array.
     */
    private static String services(String prefix, int count) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"id\":\"").append(prefix).append(i).append("\",\"name\":\"").append(prefix).append(" ").append(i)
                    .append("\",\"service_url\":\"http://127.0.0.1/service/").append(prefix).append(i).append("\"}");
        }
        return sb.append(']').toString();
    }

    private static String category(String id, String name, int count) {
        return "{\"category_id\":\"" + id + "\",\"category_name\":\"" + name + "\",\"service_list\":" + services(id, count) + "}";
    }

    /**
     * The two banners are listed in reverse order of sort_number, so the test can check that the
     * fragment reorders them.
     */
    private static final String BANNERS = "[{\"id\":\"b2\",\"title\":\"第二张\",\"url\":\"http://127.0.0.1/b2\",\"sort_number\":2},"
            + "{\"id\":\"b1\",\"title\":\"第一张\",\"url\":\"http://127.0.0.1/b1\",\"sort_number\":1}]";

    /**
     * setup() runs ServiceActivity up to resume. The fragment is taken as the first one in its
     * fragment manager, and the service/index request is then taken from the server.
     */
    private ServiceFragment startServiceActivity() throws Exception {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        final ServiceFragment fragment = (ServiceFragment) activity.getSupportFragmentManager().getFragments().get(0);
        takeRequest("service/index");
        return fragment;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    /**
     * Depth-first walk in child order. A TextView adds its text, any other ViewGroup is searched
     * in turn, and all other views are skipped.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
            else if (child instanceof ViewGroup) texts.addAll(texts((ViewGroup) child));
        }
        return texts;
    }

    @Test
    public void serviceActivityLoadsBannersAndCategoriesOfTheServicePage() throws Exception {
        // Three categories with 2, 1 and 3 services, plus both banners.
        answers.put("service/index", ok("{\"top_list\":" + BANNERS + ",\"category_list\":["
                + category("c0", "办事", 2) + "," + category("c1", "出行", 1) + "," + category("c2", "生活", 3) + "]}"));
        final ServiceFragment fragment = startServiceActivity();
        await(() -> fragment.tabsContainer.getVisibility() == View.VISIBLE);

        assertEquals("服务", fragment.newsTitleView.getTitle().getText().toString());
        assertEquals(View.VISIBLE, fragment.bannerContainer.getVisibility());
        // One indicator child per banner.
        assertEquals(2, fragment.bannerIndicator.getChildCount());
        assertEquals(View.VISIBLE, fragment.bannerIndicator.getVisibility());
        // sorted by sort_number: the first page shows the banner numbered 1
        assertEquals(0, fragment.vpBanner.getCurrentItem() % 2);
        // The pager is laid out so its pages exist before their texts are read.
        layout(fragment.vpBanner);
        assertTrue(texts(fragment.vpBanner).contains("第一张"));

        assertEquals(java.util.Arrays.asList("办事", "出行", "生活"), texts(fragment.stl_service_tab));
        assertEquals(0, fragment.stl_service_tab.getCurrentTab());
        // a title row per category, services padded to full rows of 3
        RecyclerView.Adapter adapter = fragment.rv_service.getAdapter();
        // 12 items: each category adds one title row plus its services padded up to a multiple of
        // 3. That gives 1+3, 1+3 and 1+3 for 2, 1 and 3 services.
        assertEquals(12, adapter.getItemCount());
        layout(fragment.rv_service);
        // The padding cell after c0's two services shows an empty string.
        assertEquals(java.util.Arrays.asList("办事", "c0 0", "c0 1", ""),
                texts(fragment.rv_service).subList(0, 4));
    }

    @Test
    public void aServiceOpensItsUrlAndReportsTheTask() throws Exception {
        login();
        // A fake activity with an http VIEW filter lets the service's implicit intent resolve.
        // login() runs before the fragment starts.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        answers.put("service/index", ok("{\"category_list\":[" + category("c0", "办事", 2) + "]}"));
        answers.put("user_mumber/doTask", ok("{}"));
        final ServiceFragment fragment = startServiceActivity();
        // One category of 2 services gives a title, two services and one blank cell, 4 items.
        await(() -> fragment.rv_service.getAdapter().getItemCount() == 4);
        layout(fragment.rv_service);

        // the category title and the blank cell open nothing
        fragment.rv_service.findViewHolderForAdapterPosition(0).itemView.performClick();
        fragment.rv_service.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());

        // Position 2 is the second service, id c01. Its click must start an intent carrying its
        // URL and id, and post the task report.
        fragment.rv_service.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/service/c01", intent.getDataString());
        assertEquals("c01", intent.getStringExtra("x_serviceID"));
        RecordedRequest task = takeRequest("user_mumber/doTask");
        assertEquals("POST", task.getMethod());
        // The task report is a POST whose body must hold member_type=7.
        assertTrue(task.getBody().readUtf8().contains("member_type=7"));
    }

    @Test
    public void inTheTabFewerThanThreeCategoriesHideTheTabsAndNoBannersHideTheBanner() throws Exception {
        answers.put("service/index", ok("{\"top_list\":[],\"category_list\":[" + category("c0", "办事", 3) + "," + category("c1", "出行", 1) + "]}"));
        // The fragment is hosted in a plain FragmentActivity rather than ServiceActivity. With
        // only two categories the tabs are hidden, the empty top_list hides the banner, and the
        // app bar's minimum height is 0. The 8 items are (1+3) for three services plus (1+3) for
        // one.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ServiceFragment fragment = new ServiceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.rv_service.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, fragment.tabsContainer.getVisibility());
        assertEquals(View.GONE, fragment.bannerContainer.getVisibility());
        assertEquals(0, fragment.appBarContainer.getMinimumHeight());
    }

    @Test
    public void aTabScrollsTheListToItsCategory() throws Exception {
        // Nine services per category need no padding, so each category takes 10 items and c1's
        // title sits at position 10.
        answers.put("service/index", ok("{\"category_list\":[" + category("c0", "办事", 9) + ","
                + category("c1", "出行", 9) + "," + category("c2", "生活", 9) + "]}"));
        final ServiceFragment fragment = startServiceActivity();
        await(() -> fragment.tabsContainer.getVisibility() == View.VISIBLE);
        layout(fragment.rv_service);

        ((ViewGroup) fragment.stl_service_tab.getChildAt(0)).getChildAt(1).performClick();
        layout(fragment.rv_service);
        assertEquals(1, fragment.stl_service_tab.getCurrentTab());
        assertEquals(10, ((LinearLayoutManager) fragment.rv_service.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aFailedLoadSaysWhy() throws Exception {
        // A reply with code 500 and a message is treated as a failure. The message is expected in
        // the rtv_showText view of the toast's custom layout.
        answers.put("service/index", "{\"code\":500,\"message\":\"服务暂不可用\"}");
        startServiceActivity();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务暂不可用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
    }
}
