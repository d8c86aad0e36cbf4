/*
 * Robolectric tests for the reading-history list, using the answers, ok, login, takeRequest and
 * await helpers inherited from ServerTestBase. The first test checks the first load, its title and
 * that a clicked row opens the article's URL. The second checks that a MORE load sends the last
 * article's sort number as start and appends the next page. The third checks the empty state,
 * whose button opens the main route and closes the screen.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineReadHistoryActivityTest extends ServerTestBase {
    /**
     * Builds count articles with ids a0, a1, … whose sort_number falls from 500 by one per
     * article, so with 20 articles the last has 481. A count of 0 gives an empty article_list.
     */
    static String articles(int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes only between entries, which keeps the JSON array valid.
            if (list.length() > 0) list.append(',');
            list.append("{\"id\":\"a").append(i).append("\",\"doc_title\":\"读过的文章").append(i)
                    .append("\",\"sort_number\":\"").append(500 - i)
                    .append("\",\"url\":\"pribevan://gdzj.pribevan.com/news/detail?id=a").append(i).append("\"}");
        }
        return ok("{\"article_list\":[" + list + "]}");
    }

    @Test
    public void listsTheArticlesReadAndOneOpens() throws Exception {
        login();
        answers.put("article/read_history", articles(3));
        final MineReadHistoryActivity activity = Robolectric.buildActivity(MineReadHistoryActivity.class).setup().get();
        // Loading is asynchronous, so the test waits on the adapter's count instead of asserting
        // right after setup.
        await(() -> activity.adapter.getItemCount() == 3);
        assertEquals("阅读历史", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The first page is requested with no start parameter.
        assertEquals(null, takeRequest("article/read_history").getRequestUrl().queryParameter("start"));
        NewsBean second = activity.adapter.getData().get(1);
        assertEquals("读过的文章1", second.doc_title);

        // Measuring and laying out with a tall frame creates row views for all three items, so the
        // second one can be found and clicked.
        activity.xrv_content.measure(0, 0);
        activity.xrv_content.layout(0, 0, 1080, 20000);
        for (int c = 0; c < activity.xrv_content.getChildCount(); c++) {
            View row = activity.xrv_content.getChildAt(c);
            // Rows carry their bean under xsb_view_tag_item; an identity match finds the row of
            // the second article.
            if (row.getTag(R.id.xsb_view_tag_item) == second) row.performClick();
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started activity's data is the article's url field as given by the server.
        assertEquals("pribevan://gdzj.pribevan.com/news/detail?id=a1", opened.getDataString());
    }

    @Test
    public void moreLoadsFromTheLastSortNumber() throws Exception {
        answers.put("article/read_history", articles(20));
        final MineReadHistoryActivity activity = Robolectric.buildActivity(MineReadHistoryActivity.class).setup().get();
        await(() -> activity.adapter.getItemCount() == 20);
        // Takes the first page's request off the queue so the next takeRequest returns the MORE
        // request.
        takeRequest("article/read_history");
        activity.loadData(com.pribevan.view.xrecyclerview.LoadType.MORE);
        // start is the sort_number of the last loaded article: 500 minus 19 gives 481.
        assertEquals("481", takeRequest("article/read_history").getRequestUrl().queryParameter("start"));
        // The stub answers the same 20 articles again; they are appended, so the count reaches 40
        // rather than staying at 20.
        await(() -> activity.adapter.getItemCount() == 40);
    }

    @Test
    public void nothingReadShowsTheGoReadPageWhichOpensTheMainScreen() throws Exception {
        answers.put("article/read_history", ok("{\"article_list\":[]}"));
        ActivityController<MineReadHistoryActivity> controller = Robolectric.buildActivity(MineReadHistoryActivity.class).setup();
        final MineReadHistoryActivity activity = controller.get();
        // An empty article_list shows the loading view carrying the empty-history text instead of
        // rows.
        await(() -> activity.loadingView.getVisibility() == View.VISIBLE
                && ((TextView) activity.loadingView.findViewById(R.id.tv_error)).getText().toString().equals("历史睡了，时间醒着"));
        // In the empty state the reload button opens the /main route and finishes the history
        // screen.
        activity.loadingView.findViewById(R.id.tv_reload).performClick();
        assertEquals("/main", shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertEquals(true, activity.isFinishing());
    }
}
