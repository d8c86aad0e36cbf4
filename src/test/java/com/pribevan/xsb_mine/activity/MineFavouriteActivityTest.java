/*
 * Tests the favorites page end to end: from the profile fragment's collection row to the list, a
 * row's article link, paging and the empty page. MineFragment is hosted in a plain
 * FragmentActivity. The intent it starts is resolved through the manifest and used to build
 * MineFavouriteActivity, whose requests are checked against canned favorite/list answers.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFavouriteActivityTest extends ServerTestBase {
    /**
     * Article i gets id fi, sort_number 300 - i and a url ending in id=fi, so the first page of
     * ten ends at sort number 291.
     */
    static String articles(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            if (list.length() > 0) list.append(',');
            list.append("{\"id\":\"f").append(i).append("\",\"list_title\":\"收藏的文章").append(i)
                    .append("\",\"sort_number\":\"").append(300 - i)
                    .append("\",\"url\":\"pribevan://gdzj.pribevan.com/news/detail?id=f").append(i).append("\"}");
        }
        return ok("{\"article_list\":[" + list + "]}");
    }

    @Test
    public void theCollectionRowOpensTheCollectedArticlesWhichPageAndOpen() throws Exception {
        login();
        answers.put("favorite/list", articles(0, 10));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        // commitNow adds the fragment synchronously, so its views, rtv_collection among them,
        // exist for the click right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.findViewById(R.id.rtv_collection).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks where the started intent lands, whatever
        // form the intent takes.
        assertEquals(MineFavouriteActivity.class.getName(),
                host.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        final MineFavouriteActivity activity = Robolectric.buildActivity(MineFavouriteActivity.class, opened).setup().get();
        await(() -> activity.mAdapter.getItemCount() == 10);
        // The first page request carries no start parameter. The load-more request below carries
        // the last row's sort number, 300 - 9 = 291.
        assertNull(takeRequest("favorite/list").getRequestUrl().queryParameter("start"));
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.xsb_view_title).findViewById(R.id.tv_title)).getText().toString());
        // With paging off, a 1080 x 20000 layout binds all ten rows, and the second row is found
        // by identity of its item tag with getData().get(1).
        activity.mXrvData.setLoadMoreEnable(false);
        activity.mXrvData.measure(0, 0);
        activity.mXrvData.layout(0, 0, 1080, 20000);
        View second = null;
        for (int c = 0; c < activity.mXrvData.getChildCount(); c++) {
            View row = activity.mXrvData.getChildAt(c);
            if (row.getTag(R.id.xsb_view_tag_item) == activity.mAdapter.getData().get(1)) second = row;
        }
        assertEquals("收藏的文章1", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        second.performClick();
        assertEquals("pribevan://gdzj.pribevan.com/news/detail?id=f1", shadowOf(activity).getNextStartedActivity().getDataString());

        answers.put("favorite/list", articles(10, 3));
        Field listener = XRecyclerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((XRecyclerView.XRecyclerViewListener) listener.get(activity.mXrvData)).loadMore();
        assertEquals("291", takeRequest("favorite/list").getRequestUrl().queryParameter("start"));
        await(() -> activity.mAdapter.getItemCount() == 13);
    }

    @Test
    public void noneCollectedShowsTheEmptyPageWhichLeadsToTheNews() throws Exception {
        login();
        answers.put("favorite/list", ok("{\"article_list\":[]}"));
        final MineFavouriteActivity activity = Robolectric.buildActivity(MineFavouriteActivity.class).setup().get();
        // The empty list shows the loading view with the empty-state message, and its reload
        // button here starts an intent whose data path is /main.
        await(() -> activity.mLoadingView.getVisibility() == View.VISIBLE
                && "还没有收藏，去看看新闻吧".equals(((TextView) activity.mLoadingView.findViewById(R.id.tv_error)).getText().toString()));
        activity.mLoadingView.findViewById(R.id.tv_reload).performClick();
        assertEquals("/main", shadowOf(activity).getNextStartedActivity().getData().getPath());
    }
}
