/*
 * Robolectric tests for the photo browser screen. Each test starts it with a serializable
 * MediaBean list and a start index as extras, then reads its page counter, swipes and deletes
 * through its view pager and title button. It then checks the result handed back on back press, or
 * after the last photo is deleted. The helpers build the list, open the screen, join the counter
 * texts and read the returned list from the result intent.
 */
package com.pribevan.xsb_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinePhotoBrowserActivityTest {
    /**
     * Each name becomes a MediaBean at /sdcard/<name>.jpg, so "b" gives /sdcard/b.jpg, the form
     * the result assertions compare against.
     */
    static ArrayList<MediaBean> photos(String... names) {
        ArrayList<MediaBean> list = new ArrayList<>();
        for (String name : names) list.add(new MediaBean("/sdcard/" + name + ".jpg"));
        return list;
    }

    MinePhotoBrowserActivity open(ArrayList<MediaBean> list, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinePhotoBrowserActivity.class)
                .putExtra("mediaList", list).putExtra("index", index);
        // setup() drives the activity through create, start and resume, so its views and pager
        // adapter exist before the test reads them.
        return Robolectric.buildActivity(MinePhotoBrowserActivity.class, intent).setup().get();
    }

    static String counter(Activity activity) {
        // Concatenates the texts of tv1 and tv3 with nothing between them. The tests expect
        // zero-padded strings such as 02/03 for the second of three photos.
        return ((TextView) activity.findViewById(R.id.tv1)).getText() + "" + ((TextView) activity.findViewById(R.id.tv3)).getText();
    }

    @SuppressWarnings("unchecked")
    static ArrayList<MediaBean> returned(Activity activity) {
        // getResultIntent is null until the activity sets a result, so this helper is only called
        // after back or after the last deletion.
        return (ArrayList<MediaBean>) shadowOf(activity).getResultIntent().getSerializableExtra("mediaList");
    }

    @Test
    public void showsTheChosenPhotoSwipesAndDeletesTheShownOne() {
        ArrayList<MediaBean> list = photos("a", "b", "c");
        MinePhotoBrowserActivity activity = open(list, 1);
        assertEquals("02/03", counter(activity));
        assertEquals(3, activity.mVpMedia.getAdapter().getCount());

        activity.mVpMedia.setCurrentItem(2);
        assertEquals("03/03", counter(activity));

        // Deleting the shown third photo leaves a and b, and the counter moves to the new last
        // page, 02/02.
        activity.titleView.getImb_right_one().performClick();
        assertEquals(2, activity.mVpMedia.getAdapter().getCount());
        assertEquals("02/02", counter(activity));

        // After a deletion, back must report RESULT_OK with the remaining photos in their original
        // order.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<MediaBean> left = returned(activity);
        assertEquals(2, left.size());
        assertEquals("/sdcard/a.jpg", left.get(0).getFile());
        assertEquals("/sdcard/b.jpg", left.get(1).getFile());
    }

    @Test
    public void backWithoutDeletingIsCancelledAndDeletingTheLastClosesThePage() {
        MinePhotoBrowserActivity unchanged = open(photos("a"), 0);
        // With nothing deleted, back sets RESULT_CANCELED.
        unchanged.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

        MinePhotoBrowserActivity activity = open(photos("a"), 0);
        // Deleting the only photo finishes the screen by itself and still returns RESULT_OK, with
        // an empty list.
        activity.titleView.getImb_right_one().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, returned(activity).size());
    }
}
