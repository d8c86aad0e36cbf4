/*
 * Robolectric tests of SubmitCommunityVideoActivity on VipServerTestBase's fake server, whose
 * answers map routes to replies and whose takeRequest and await the tests reuse. open() sets
 * replies for the upload token, the store URL, the video save and the thread submit. It writes a
 * 2048-byte file as the chosen video and launches the page with its URI and forum id. The upload
 * therefore starts as the page opens and ends with video_id 42. tap() clears the static last-click
 * time before each click so back-to-back taps are not dropped, and toast() reads the custom
 * toast's text view.
 */
package com.pribevan.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.pribevan.gdzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import pribevan.com.xsb_vip.activity.VipServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Submitting a community video: the chosen video uploads as the page opens (MediaUploader through
 * the network core), the title and the place from the place list go out with its video id.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitCommunityVideoActivityTest extends VipServerTestBase {

    private org.robolectric.android.controller.ActivityController<SubmitCommunityVideoActivity> controller;

    private SubmitCommunityVideoActivity open() throws Exception {
        // The token's uploadUrl points back at this server's /api/store, so the file upload is
        // answered by the store entry below.
        answers.put("video/upload_token", ok("{\"uploadToken\":{\"id\":7,\"cloudType\":1,\"key\":\"k\",\"token\":\"t\",\"uploadUrl\":\""
                + server.url("/api/store") + "\"}}"));
        answers.put("store", "{}");
        answers.put("video/save", ok("{\"video_id\":42,\"video_url\":\"http://v/42.mp4\"}"));
        answers.put("forum/submit_thread", ok("{}"));
        File video = new File(System.getProperty("java.io.tmpdir"), "sunset.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Intent intent = new Intent().putExtra("COMMUNITY_VIDEO_URI_KEY", "file://" + video.getPath()).putExtra("forum_idKey", "9");
        controller = Robolectric.buildActivity(SubmitCommunityVideoActivity.class, intent).setup();
        return controller.get();
    }

    /** a tap past the double-tap guards (ClickTracker, the binding's debouncing) */
    private static void tap(android.view.View view) throws Exception {
        java.lang.reflect.Field last = com.pribevan.mvp.utils.ClickTracker.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero makes the next click look long after the last one; idling first runs any pending
        // posted work.
        last.setLong(null, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static String toast() {
        // The toast carries a custom view, so its text is read from that view's text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString();
    }

    @Test
    public void uploadsTheVideoAndSubmitsItWithTitleAndPlace() throws Exception {
        SubmitCommunityVideoActivity activity = open();
        // The upload runs asynchronously, so the test waits for video_id rather than checking at
        // once.
        await(() -> "42".equals(activity.video_id));
        assertEquals(android.view.View.GONE, activity.tv_progress.getVisibility());

        assertEquals("添加位置", activity.il_chooseLocation.getTextLeft().getText().toString());
        tap(activity.il_chooseLocation);
        Intent toPlaces = shadowOf(activity).getNextStartedActivity();
        assertTrue(toPlaces.getDataString().endsWith("/community/submit_video_address"));
        assertEquals("添加位置", toPlaces.getStringExtra(SubmitCommunityVideoActivity.hasChooseAddressKey));
        // The place list's answer is fed in directly as a PoiItem; its title becomes location_name
        // in the submit body.
        activity.onActivityResult(SubmitCommunityVideoActivity.JUMP_TO_ADDRESS_LIST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SubmitCommunityAddressBeanKey", new PoiItem("2", new LatLonPoint(30, 120), "城南公园", "南湖路1号")));
        activity.ret_videoTitle.setText("晚霞");
        // The counter shows the title's length, two characters.
        assertEquals("2", activity.rtv_textCount.getText().toString());
        tap(activity.findViewById(R.id.imb_right_one));

        // The form body is URL-encoded, so it is decoded before matching the non-ASCII title and
        // place.
        String body = java.net.URLDecoder.decode(takeRequest("forum/submit_thread").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("forum_id=9") && body.contains("video_id=42") && body.contains("content=晚霞")
                && body.contains("location_name=城南公园") && body.contains("thread_type=3"));
        // The page finishes with RESULT_OK only after the submit reply is handled.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("视频发布成功", toast());

        // the closed page's uploader, and with it the page, is let go
        controller.pause().stop().destroy();
        java.lang.reflect.Field instances = com.pribevan.xsb_uploader_media.MediaUploader.class.getDeclaredField("instances");
        instances.setAccessible(true);
        // MediaUploader keeps a static list of instances; after destroy this page's uploader must
        // no longer be in it.
        assertTrue(!((java.util.List<?>) instances.get(null)).contains(activity.uploader));
    }

    @Test
    public void refusesEmptyTitleCutsLongOneAndDeletingThePreviewDropsTheVideo() throws Exception {
        SubmitCommunityVideoActivity activity = open();
        await(() -> "42".equals(activity.video_id));
        tap(activity.findViewById(R.id.imb_right_one));
        assertEquals("请输入视频描述内容", toast());

        // Sixty characters are set but the field keeps 50, and the counter shows 50.
        activity.ret_videoTitle.setText(new String(new char[60]).replace('\0', '字'));
        assertEquals(50, activity.ret_videoTitle.getText().length());
        assertEquals("50", activity.rtv_textCount.getText().toString());

        tap(activity.civ_videoImg);
        org.robolectric.shadows.ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubmitCommunityVideoActivity.JUMP_TO_PREVIEW_VIDEO_CODE, preview.requestCode);
        assertTrue(preview.intent.getDataString().endsWith("/community/submit_video_preview"));
        // A RESULT_OK from the preview with no data clears video_id, so the next submit asks for a
        // video instead.
        activity.onActivityResult(SubmitCommunityVideoActivity.JUMP_TO_PREVIEW_VIDEO_CODE, Activity.RESULT_OK, null);
        assertNull(activity.video_id);
        tap(activity.findViewById(R.id.imb_right_one));
        assertEquals("请选择发布的视频", toast());
    }

    @Test
    public void pickingAnotherVideoAfterAnUploadDoesNotPublishTheOldOne() throws Exception {
        SubmitCommunityVideoActivity activity = open();
        await(() -> "42".equals(activity.video_id));
        // Without a token answer the second upload never completes, so no new video_id arrives.
        answers.remove("video/upload_token"); // the new video's upload does not finish
        File other = new File(System.getProperty("java.io.tmpdir"), "dawn.mp4");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(new byte[2048]);
        }
        // Picking a new file must drop the id of the upload already done, or the submit below
        // would publish the old video.
        activity.onActivityResult(701, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        activity.ret_videoTitle.setText("晨光");
        tap(activity.findViewById(R.id.imb_right_one));

        assertNull("the old video's id is dropped", activity.video_id);
        // customProgressDialog staying null shows the submit never started.
        assertNull("nothing is published", activity.customProgressDialog);
    }

    @Test
    public void theKeyboardsActionKeyInTheTitleDoesNotCrashThePage() throws Exception {
        SubmitCommunityVideoActivity activity = open();
        activity.ret_videoTitle.setText("晚霞");
        // what the keyboard's action key runs; its listener gets no KeyEvent
        activity.ret_videoTitle.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The title is unchanged after the action key.
        assertEquals("晚霞", activity.ret_videoTitle.getText().toString());
    }
}
