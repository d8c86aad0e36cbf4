/*
 * Checks the invite-record page against VipServerTestBase's local server. The first request has no
 * start parameter, and each row shows the invitee's name and a masked phone number in the order
 * the server sent them. An empty list hides the top view.
 */
package pribevan.com.xsb_vip.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;
import pribevan.com.xsb_vip.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest extends VipServerTestBase {

    /** The texts of the given id in the shown rows, top to bottom. */
    private static String rows(RecyclerView rv, int id) {
        // An exact 1000x2000 layout lets the adapter bind every row. Rows without the given view
        // are skipped and the texts are joined with commas, e.g. "用户1,用户2".
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) sb.append(sb.length() > 0 ? "," : "").append(tv.getText());
        }
        return sb.toString();
    }

    @Test
    public void listsInvitedFriendsByTime() throws Exception {
        login("AB12CD", "http://127.0.0.1/download");
        // t1 is the later time and is listed first in the answer.
        long t1 = 1700000000000L, t2 = 1690000000000L;
        answers.put("account/invite_record", ok("{\"invitees\":["
                + "{\"nick_name\":\"用户1\",\"phone_number\":\"13812345678\",\"invite_time\":" + t1 + "},"
                + "{\"nick_name\":\"用户2\",\"phone_number\":\"13900001111\",\"invite_time\":" + t2 + "}]}"));
        final InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        RecordedRequest first = takeRequest("account/invite_record");
        assertNull(first.getRequestUrl().queryParameter("start"));
        await(() -> activity.mRecordItemAdapter.getItemCount() == 2);
        assertEquals("用户1,用户2", rows(activity.recyclerView, R.id.tv_name));
        // Each number keeps its first three and last four digits, with four stars in between.
        assertEquals("138****5678,139****1111", rows(activity.recyclerView, R.id.tv_phone));
        assertEquals(View.VISIBLE, activity.topView.getVisibility());
    }

    @Test
    public void emptyListShowsEmptyPage() throws Exception {
        login("AB12CD", "http://127.0.0.1/download");
        answers.put("account/invite_record", ok("{\"invitees\":[]}"));
        final InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        await(() -> activity.topView.getVisibility() == View.GONE);
        assertEquals(0, activity.mRecordItemAdapter.getItemCount());
    }
}
