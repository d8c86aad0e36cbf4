/*
 * Robolectric tests drive the two preview screens through intents built by the static helpers:
 * appendix makes one attachment, preview packs attachments and a start position into a report, and
 * drag feeds a down-move-move-up gesture. The tests check page labels, picture versus video per
 * page, replacement of the report on a new intent, that the player's listener count returns to its
 * earlier value after destroy, and that a video preview closed early has no player.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.torvavel.news.listen.PlayerManager;

import com.pribevan.xsb_mine.bean.MineBrokeAppendixMsgBean;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;
import com.pribevan.video.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineBrokeNewsPreviewTest {
    /**
     * In these tests fileType 0 goes with .jpg URLs and 1 with .mp4; the first test expects a 1
     * page to show its video view and hide its cover.
     */
    static MineBrokeAppendixMsgBean appendix(int fileType, String url) {
        MineBrokeAppendixMsgBean bean = new MineBrokeAppendixMsgBean();
        bean.fileType = fileType;
        bean.url = url;
        return bean;
    }

    @Test
    public void previewStartsAtTheTappedItemAndShowsPictureOrVideoPerPage() {
        // Position 2 is the third of three items, so the asserted labels are the zero-padded "03"
        // and "/03".
        Intent intent = preview(2, appendix(0, "http://127.0.0.1:1/a.jpg"), appendix(1, "http://127.0.0.1:1/v.mp4"),
                appendix(0, "http://127.0.0.1:1/b.jpg"));
        MineBrokeNewsDetailPreviewActivity activity = Robolectric.buildActivity(MineBrokeNewsDetailPreviewActivity.class, intent).setup().get();
        // Advances the main looper 600 ms so delayed posts from setup have run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, activity.mvp_viewPager.getCurrentItem());
        assertEquals("03", activity.rtv_pagerIndex.getText().toString());
        assertEquals("/03", activity.rtv_pagerTotal.getText().toString());
        assertEquals(View.VISIBLE, activity.getImgCover(2).getVisibility());

        // Passing false switches the page at once; the idle that follows runs the page-change
        // callbacks that update the label and the views.
        activity.mvp_viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", activity.rtv_pagerIndex.getText().toString());
        assertEquals(View.VISIBLE, activity.getVideoView(1).getVisibility());
        assertEquals(View.GONE, activity.getImgCover(1).getVisibility());
    }

    /**
     * Copies the items into a new ArrayList on the report and stores the report and start position
     * under the activity's own key constants.
     */
    static Intent preview(int pos, MineBrokeAppendixMsgBean... items) {
        MineBrokeNewsBean report = new MineBrokeNewsBean();
        report.appendixMsg = new ArrayList<>(Arrays.asList(items));
        return new Intent(RuntimeEnvironment.getApplication(), MineBrokeNewsDetailPreviewActivity.class)
                .putExtra(MineBrokeNewsDetailPreviewActivity.MineBrokeNewsBeanKey, report)
                .putExtra(MineBrokeNewsDetailPreviewActivity.MineBrokeNewsBeanPosKey, pos);
    }

    @Test
    public void aNewReportReplacesTheShownOneAndItsAudioListener() throws Exception {
        // Reads the private listener list of the PlayerManager singleton by reflection; its size
        // before setup must match the size after destroy, so whatever the activity adds, even
        // across a new intent, must be removed.
        Field field = PlayerManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(PlayerManager.getInstance());
        int before = listeners.size();
        ActivityController<MineBrokeNewsDetailPreviewActivity> controller = Robolectric.buildActivity(MineBrokeNewsDetailPreviewActivity.class,
                preview(0, appendix(0, "http://127.0.0.1:1/a.jpg"))).setup();
        // Sends a three-item report starting at 2 to the same activity instance; the asserted
        // total and page must follow it rather than the first report.
        controller.newIntent(preview(2, appendix(0, "http://127.0.0.1:1/b.jpg"), appendix(0, "http://127.0.0.1:1/c.jpg"), appendix(0, "http://127.0.0.1:1/d.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/03", controller.get().rtv_pagerTotal.getText().toString());
        assertEquals(2, controller.get().mvp_viewPager.getCurrentItem());
        controller.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void aPreviewClosedBeforeItsFirstVideoStartsPlaysNothing() {
        ActivityController<MineBrokeNewsDetailPreviewActivity> controller = Robolectric.buildActivity(MineBrokeNewsDetailPreviewActivity.class,
                preview(0, appendix(1, "http://127.0.0.1:1/v.mp4"))).setup();
        // Taken before finishing so it can still be checked after destroy.
        VideoPlayerView video = controller.get().getVideoView(0);
        controller.get().finish();
        controller.pause().stop().destroy();
        // Idles 600 ms after destroy so any delayed first-video start would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(video.getPlayer());
    }

    /**
     * Touches y=100, moves to 100+dy/2 and then 100+dy 10 ms apart, and lifts there; dy=800 ends
     * at y=900.
     */
    static void drag(MineBrokeNewsDetailPreImgActivity activity, float dy) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 100 + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 100 + dy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, 100 + dy, 0));
    }

    @Test
    public void aLongDragClosesThePictureAShortOnePutsItBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBrokeNewsDetailPreImgActivity.class)
                .putExtra("url", "http://127.0.0.1:1/a.jpg");
        MineBrokeNewsDetailPreImgActivity activity = Robolectric.buildActivity(MineBrokeNewsDetailPreImgActivity.class, intent).setup().get();
        // Gives the content a 1080x1920 size so the drag has a laid-out area.
        activity.fl_content.layout(0, 0, 1080, 1920);
        // A 100 px drag must put the picture back at translation 0 and keep the screen open, while
        // an 800 px one must close it.
        drag(activity, 100);
        assertEquals(0f, activity.pv_view.getTranslationY(), 0f);
        assertFalse(activity.isFinishing());
        drag(activity, 800);
        assertTrue(activity.isFinishing());
    }
}
