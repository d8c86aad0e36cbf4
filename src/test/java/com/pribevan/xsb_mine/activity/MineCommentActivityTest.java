/*
 * Tests the user's comment list: paging, likes and deletes, all against canned server answers.
 * start() logs in, serves ten generated comments and waits for them in mAdapter. The tests then
 * trigger load-more, tap a row's like control, or long-press a row and confirm, and check both the
 * request the activity sent and the adapter afterwards.
 */
package com.pribevan.xsb_mine.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineCommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineCommentActivityTest extends ServerTestBase {
    /**
     * Comment i gets id ci, like_count i and sort_number 1000 - i, so a page from 0 of 10 ends
     * with c9 at sort number 991.
     */
    static String comments(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            if (list.length() > 0) list.append(',');
            list.append("{\"id\":\"c").append(i).append("\",\"content\":\"评论").append(i)
                    .append("\",\"like_count\":").append(i).append(",\"sort_number\":\"").append(1000 - i)
                    .append("\",\"channel_article_id\":\"a").append(i).append("\",\"title\":\"文章").append(i).append("\"}");
        }
        return ok("{\"comment_list\":[" + list + "]}");
    }

    MineCommentActivity start() throws Exception {
        login();
        answers.put("comment/my_list", comments(0, 10));
        final MineCommentActivity activity = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
        await(() -> activity.mAdapter.getItemCount() == 10);
        return activity;
    }

    /** the laid-out row of the i-th comment (paging off: this lays out all rows at once) */
    View row(MineCommentActivity activity, int i) {
        activity.mXrvData.setLoadMoreEnable(false);
        activity.mXrvData.measure(0, 0);
        activity.mXrvData.layout(0, 0, 1080, 20000);
        Object item = activity.mAdapter.getData().get(i);
        for (int c = 0; c < activity.mXrvData.getChildCount(); c++) {
            View child = activity.mXrvData.getChildAt(c);
            if (child.getTag(R.id.xsb_view_tag_item) == item) return child;
        }
        throw new AssertionError("row " + i + " not shown");
    }

    @Test
    public void listPagesFromTheLastSortNumber() throws Exception {
        final MineCommentActivity activity = start();
        assertEquals("我的评论", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        // Takes the first-page request off the queue so that the next takeRequest returns the
        // load-more one.
        takeRequest("comment/my_list");
        answers.put("comment/my_list", comments(10, 3));
        // The XRecyclerView listener is private, so it is read by reflection and loadMore is
        // called directly instead of scrolling to the footer.
        Field listener = XRecyclerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((XRecyclerView.XRecyclerViewListener) listener.get(activity.mXrvData)).loadMore();
        // The next page starts from the last row's sort number: comments(0, 10) ends with i = 9,
        // and 1000 - 9 = 991.
        assertEquals("991", takeRequest("comment/my_list").getRequestUrl().queryParameter("start"));
        await(() -> activity.mAdapter.getItemCount() == 13);
    }

    @Test
    public void aLikeIsSentOnceAndShownAtOnce() throws Exception {
        final MineCommentActivity activity = start();
        answers.put("comment/like", ok("{}"));
        MineCommentBean first = (MineCommentBean) activity.mAdapter.getData().get(0);
        // Comment 0 starts with like_count 0. The tap must mark it liked and show a count of 1 at
        // once, checked before the like request is even looked at.
        row(activity, 0).findViewById(R.id.itl_zan).performClick();
        assertTrue(first.liked);
        assertEquals(1, first.like_count);
        RecordedRequest like = takeRequest("comment/like");
        assertTrue(like.getBody().readUtf8().contains("c0"));
    }

    @Test
    public void aDeleteRemovesTheComment() throws Exception {
        final MineCommentActivity activity = start();
        answers.put("comment/delete", ok("{}"));
        // A long press on the second row opens the delete confirm dialog, and tv_right confirms
        // it. That sends comment_id=c1, and once nine comments remain, c0 is followed by c2.
        row(activity, 1).performLongClick();
        XSBDialog dialog = (XSBDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("comment_id=c1", takeRequest("comment/delete").getBody().readUtf8());
        await(() -> activity.mAdapter.getItemCount() == 9);
        assertEquals("c0", ((MineCommentBean) activity.mAdapter.getData().get(0)).id);
        assertEquals("c2", ((MineCommentBean) activity.mAdapter.getData().get(1)).id);
    }
}
