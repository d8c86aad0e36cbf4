/*
 * Tests the message center, which shows four kinds of messages, each from its own API path and
 * list key and in its own RecyclerView behind a radio button. The activity opens on the hot kind
 * unless the type extra picks another kind: 2 for notices, 3 for interactions. Canned answers are
 * built with list(), and rows are found by laying a list out and matching item tags. The tests
 * cover switching kinds, confirmed deletes, an empty kind, and what tapping an interaction does.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.widget.TextView;

import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MessageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineMessageActivityTest extends ServerTestBase {
    /**
     * Repeats item count times with each # replaced by the row index, so "h#" gives h0, h1 and
     * "9#" gives 90, 91. The rows are joined by commas under the given key.
     */
    static String list(String name, String item, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) list.append(i > 0 ? "," : "").append(item.replace("#", String.valueOf(i)));
        return ok("{\"" + name + "\":[" + list + "]}");
    }

    /**
     * A 1080 x 20000 layout makes the list bind every row, and the row returned is the child whose
     * xsb_view_tag_item tag is the very item object.
     */
    static View row(XRecyclerView rv, Object item) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        for (int c = 0; c < rv.getChildCount(); c++)
            if (rv.getChildAt(c).getTag(R.id.xsb_view_tag_item) == item) return rv.getChildAt(c);
        throw new AssertionError("row not shown");
    }

    @Test
    public void eachKindListsItsMessages() throws Exception {
        login();
        // Each kind gets a different count, from 2 to 5, so each await below can only be met by
        // the response meant for that kind.
        answers.put("push_notify/list", list("push_notifies", "{\"id\":\"h#\",\"title\":\"热点#\",\"sort_number\":9#}", 2));
        answers.put("comment/reply_me_list", list("comment_list", "{\"id\":\"c#\",\"content\":\"回复#\",\"sort_number\":\"8#\"}", 3));
        answers.put("account_notice/list", list("notice_list", "{\"account_notice_dto\":{\"id\":\"n#\",\"title\":\"通知#\",\"push_time\":7#}}", 4));
        answers.put("message/list", list("message_list", "{\"id\":\"m#\",\"message_type\":1,\"content\":\"互动#\",\"created_at\":6#}", 5));
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        assertEquals("消息中心", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // With no type extra the hot list loads on setup. The other kinds are loaded and shown as
        // their radio buttons are clicked, and the previous list is hidden.
        await(() -> activity.mHotListAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.mRvHot.getVisibility());

        activity.mRbReply.performClick();
        await(() -> activity.mCommentAdapter.getItemCount() == 3);
        assertEquals(View.VISIBLE, activity.mRvReply.getVisibility());
        assertEquals(View.GONE, activity.mRvHot.getVisibility());

        activity.mRbNotice.performClick();
        await(() -> activity.mMessageAdapter.getItemCount() == 4);
        assertEquals(View.VISIBLE, activity.mRvNotice.getVisibility());

        activity.mRbAssociation.performClick();
        await(() -> activity.mAssociateListAdapter.getItemCount() == 5);
        assertEquals(View.VISIBLE, activity.mRvAssociation.getVisibility());
        assertEquals(View.GONE, activity.mRvNotice.getVisibility());
    }

    @Test
    public void aNoticeIsDeletedAfterConfirming() throws Exception {
        answers.put("account_notice/list", list("notice_list", "{\"account_notice_dto\":{\"id\":\"n#\",\"title\":\"通知#\",\"push_time\":7#}}", 3));
        answers.put("account_notice/delete", ok("{}"));
        // type 2 opens the activity on the notice kind, the only kind answered here.
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                new android.content.Intent().putExtra("type", 2)).setup().get();
        await(() -> activity.mMessageAdapter.getItemCount() == 3);
        MessageWrapper second = activity.mMessageAdapter.getData().get(1);
        // Long-pressing the second notice and confirming with tv_right sends id=n1, and afterwards
        // n2 moves up to index 1.
        row(activity.mRvNotice, second).performLongClick();
        ((XSBDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_right).performClick();
        assertEquals("id=n1", takeRequest("account_notice/delete").getBody().readUtf8());
        await(() -> activity.mMessageAdapter.getItemCount() == 2);
        assertEquals("n2", activity.mMessageAdapter.getData().get(1).account_notice_dto.id);
    }

    @Test
    public void deletingTheOnlyNoticeEmptiesTheList() throws Exception {
        answers.put("account_notice/list", list("notice_list", "{\"account_notice_dto\":{\"id\":\"n#\",\"title\":\"通知#\",\"push_time\":7#}}", 1));
        answers.put("account_notice/delete", ok("{}"));
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                new android.content.Intent().putExtra("type", 2)).setup().get();
        await(() -> activity.mMessageAdapter.getItemCount() == 1);
        row(activity.mRvNotice, activity.mMessageAdapter.getData().get(0)).performLongClick();
        ((XSBDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_right).performClick();
        assertEquals("id=n0", takeRequest("account_notice/delete").getBody().readUtf8());
        // The data count reaching 0 is awaited first. The count of the adapter the RecyclerView
        // uses is then checked separately, after a fresh layout.
        await(() -> activity.mMessageAdapter.getItemCount() == 0);
        activity.mRvNotice.measure(0, 0);
        activity.mRvNotice.layout(0, 0, 1080, 20000);
        // only the pull-to-refresh row is left: no data row, no load-more footer
        assertEquals(1, activity.mRvNotice.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyKindSaysSo() throws Exception {
        // An empty push_notifies list on the default hot kind shows the loading view with that
        // kind's empty-state text.
        answers.put("push_notify/list", ok("{\"push_notifies\":[]}"));
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        await(() -> "暂无热点".contentEquals(((TextView) activity.mLoadingView.findViewById(R.id.tv_error)).getText()));
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
    }

    @Test
    public void anInteractionOpensItsPostOrSaysThePostIsGone() throws Exception {
        // Three interactions: m0 of type 11 with a url, m1 of type 2 with no url, and m2 of type 5
        // with a url. type 3 opens the activity on this kind.
        answers.put("message/list", ok("{\"message_list\":[{\"id\":\"m0\",\"message_type\":11,\"url\":\"pribevan://gdzj.pribevan.com/news/detail?id=p0\"},"
                + "{\"id\":\"m1\",\"message_type\":2},{\"id\":\"m2\",\"message_type\":5,\"url\":\"pribevan://gdzj.pribevan.com/news/detail?id=p2\"}]}"));
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                new android.content.Intent().putExtra("type", 3)).setup().get();
        await(() -> activity.mAssociateListAdapter.getItemCount() == 3);
        row(activity.mRvAssociation, activity.mAssociateListAdapter.getData().get(0)).performClick();
        assertEquals("pribevan://gdzj.pribevan.com/news/detail?id=p0", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping m1, which has no url, shows a toast whose rtv_showText says the post is gone.
        row(activity.mRvAssociation, activity.mAssociateListAdapter.getData().get(1)).performClick();
        assertEquals("原贴已被删除", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
        // m2 has a url too, yet its tap must start no activity. Tapping m0 already took its intent
        // off the queue, so the null refers to m2 alone.
        row(activity.mRvAssociation, activity.mAssociateListAdapter.getData().get(2)).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
