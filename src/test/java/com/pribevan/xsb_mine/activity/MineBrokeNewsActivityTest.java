/*
 * Tests the user's report list and its detail page against canned server answers. Each test logs
 * in, puts a response under an API path, builds the activity, and waits until the adapter holds
 * the parsed rows. Rows are found by laying out the list tall enough to bind all of them and
 * matching each row's item tag to the data object. Taps then go through confirm dialogs or started
 * intents, and the request bodies that were sent are read back.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineBrokeNewsActivityTest extends ServerTestBase {
    /**
     * Three reports, newest first by postTime. Only r0 carries a phone, an address, a tag and two
     * attachments: a picture (fileType 0) and then a video (fileType 1), which the detail test
     * relies on.
     */
    static final String REPORTS = ok("{\"revelation_phone\":\"05718888\",\"revelation_list\":["
            + "{\"id\":\"r0\",\"articleContent\":\"路灯坏了\",\"postTime\":1700000000000,\"phoneNumber\":\"13800000000\",\"relatedName\":\"读者\","
            + "\"address\":{\"detail\":\"解放路1号\"},\"tagList\":[{\"secondTagName\":\"民生\"}],"
            + "\"appendixMsg\":[{\"fileType\":0,\"url\":\"http://127.0.0.1:1/a.jpg\"},{\"fileType\":1,\"url\":\"http://127.0.0.1:1/v.mp4\"}]},"
            + "{\"id\":\"r1\",\"articleContent\":\"井盖丢了\",\"postTime\":1690000000000},"
            + "{\"id\":\"r2\",\"articleContent\":\"树倒了\",\"postTime\":1680000000000}]}");

    /**
     * measure(0, 0) and a 1080 x 20000 layout make the RecyclerView bind every row at once. A row
     * is matched by identity of its xsb_view_tag_item tag with the data object, so the caller must
     * pass the very object taken from adapter.getData().
     */
    static View row(MineBrokeNewsActivity activity, Object item) {
        activity.xrv_content.measure(0, 0);
        activity.xrv_content.layout(0, 0, 1080, 20000);
        for (int c = 0; c < activity.xrv_content.getChildCount(); c++)
            if (activity.xrv_content.getChildAt(c).getTag(R.id.xsb_view_tag_item) == item) return activity.xrv_content.getChildAt(c);
        throw new AssertionError("row not shown");
    }

    /** ClickTracker keeps the last tap in a static; each test's clock starts over, so clear it for the next */
    @After
    public void forgetTheLastTap() throws Exception {
        // setLong with a null target works only because lastClickTime is static.
        Field last = ClickTracker.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    MineBrokeNewsActivity start() throws Exception {
        login();
        answers.put("report/my_list", REPORTS);
        final MineBrokeNewsActivity activity = Robolectric.buildActivity(MineBrokeNewsActivity.class).setup().get();
        // setup() only starts the load; await holds the test until the three parsed reports have
        // reached the adapter.
        await(() -> activity.adapter.getItemCount() == 3);
        return activity;
    }

    @Test
    public void myReportsListWithThePhoneToReportBy() throws Exception {
        MineBrokeNewsActivity activity = start();
        assertEquals("我的报料", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.titleView.getTv_right_one().getVisibility());
        assertEquals("电话报料", activity.titleView.getTv_right_one().getText().toString());
        assertEquals("路灯坏了", ((TextView) row(activity, activity.adapter.getData().get(0)).findViewById(R.id.rtv_content)).getText().toString());
    }

    @Test
    public void aDeleteRemovesTheReport() throws Exception {
        final MineBrokeNewsActivity activity = start();
        answers.put("report/delete", ok("{}"));
        // Deleting the second report (r1) goes through a confirm dialog, and tv_right is the
        // button whose click sends the delete.
        row(activity, activity.adapter.getData().get(1)).findViewById(R.id.rtv_del).performClick();
        ((XSBDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_right).performClick();
        assertEquals("id=r1", takeRequest("report/delete").getBody().readUtf8());
        await(() -> activity.adapter.getItemCount() == 2);
        // Laying out again checks that a row is still shown for the new second item, which must
        // now be r2.
        row(activity, activity.adapter.getData().get(1));
        assertEquals("r2", activity.adapter.getData().get(1).id);
    }

    @Test
    public void aReportOpensItsDetailWithPicturesAndVideos() throws Exception {
        MineBrokeNewsActivity list = start();
        row(list, list.adapter.getData().get(0)).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("/mine/broke_news/detail", detailIntent.getData().getPath());

        MineBrokeNewsDetailActivity detail = Robolectric.buildActivity(MineBrokeNewsDetailActivity.class, detailIntent).setup().get();
        detail.xrv_imgAndVideo.measure(0, 0);
        detail.xrv_imgAndVideo.layout(0, 0, 1080, 20000);
        assertEquals("路灯坏了", ((TextView) detail.findViewById(R.id.rtv_content)).getText().toString());
        assertEquals("民生", ((TextView) detail.findViewById(R.id.rtv_Type)).getText().toString());
        assertEquals("解放路1号", ((TextView) detail.findViewById(R.id.rtv_address)).getText().toString());
        assertEquals("电话：13800000000", ((TextView) detail.findViewById(R.id.rtv_phone)).getText().toString());

        View video = null;
        for (int c = 0; c < detail.xrv_imgAndVideo.getChildCount(); c++) {
            // Only a video tile shows iv_play, so the loop keeps the video row. In r0's
            // attachments that row is position 1, the value the preview intent must carry.
            View play = detail.xrv_imgAndVideo.getChildAt(c).findViewById(R.id.iv_play);
            if (play != null && play.getVisibility() == View.VISIBLE) video = detail.xrv_imgAndVideo.getChildAt(c);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap guard
        video.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals("/mine/broke_news/preview", preview.getData().getPath());
        assertEquals(1, preview.getIntExtra(MineBrokeNewsDetailPreviewActivity.MineBrokeNewsBeanPosKey, -1));
        assertEquals("r0", ((MineBrokeNewsBean) preview.getParcelableExtra(MineBrokeNewsDetailPreviewActivity.MineBrokeNewsBeanKey)).id);
    }

    @Test
    public void noReportsOffersToReportAndAFailedLoadReloads() throws Exception {
        // An empty revelation_list shows the empty-state message in the loading view, with a
        // different label on its reload button.
        answers.put("report/my_list", ok("{\"revelation_list\":[]}"));
        final MineBrokeNewsActivity empty = Robolectric.buildActivity(MineBrokeNewsActivity.class).setup().get();
        final TextView button = empty.loadingView.findViewById(R.id.tv_reload);
        await(() -> "大事小事新鲜事，因你才知道".contentEquals(((TextView) empty.loadingView.findViewById(R.id.tv_error)).getText()));
        assertEquals("我要报料", button.getText().toString());

        // With no canned answer the list load fails and the loading view offers a reload.
        // Restoring the answer and tapping reload must bring back all three reports.
        answers.remove("report/my_list");
        final MineBrokeNewsActivity failed = Robolectric.buildActivity(MineBrokeNewsActivity.class).setup().get();
        final TextView reload = failed.loadingView.findViewById(R.id.tv_reload);
        await(() -> "重新加载".contentEquals(reload.getText()));
        answers.put("report/my_list", REPORTS);
        reload.performClick();
        await(() -> failed.adapter.getItemCount() == 3);
    }
}
