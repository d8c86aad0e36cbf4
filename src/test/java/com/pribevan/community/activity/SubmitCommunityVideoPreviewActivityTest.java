/*
 * Checks that the video preview screen, started with a video path and the show-right flag, puts a
 * delete action in the right title slot and that tapping it closes the screen with RESULT_OK.
 */
package com.pribevan.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pribevan.gdzj.R;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview of the video being submitted: opened with the right-button flag it offers deleting the
 * video, which returns RESULT_OK to the submit page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitCommunityVideoPreviewActivityTest {

    @Test
    public void deleteReturnsOk() {
        Intent intent = new Intent().putExtra(NewsCommonUtils.COMMUNITY_VIDEO_URI_KEY, "/sdcard/clip.mp4")
                .putExtra(NewsCommonUtils.COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY, 2001);
        // setup() runs create, start and resume, so the title bar is inflated and its right button
        // has its final visibility before it is looked up.
        SubmitCommunityVideoPreviewActivity activity = Robolectric.buildActivity(SubmitCommunityVideoPreviewActivity.class, intent).setup().get();
        View delete = activity.findViewById(R.id.tv_right_one);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The click handler runs synchronously, so isFinishing and the result code can be read
        // right after it without idling the looper.
        delete.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
