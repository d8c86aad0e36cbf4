/*
 * Robolectric tests for the submission screen in two modes: a report, the default, with category,
 * location, contact, phone and photos; and feedback, type 2, with text only. They drive the UI,
 * picking photos through the add slot's chooser dialog and faked album or camera results. Photos
 * are reordered or removed through the ItemTouchHelper callback and the photo browser. The tests
 * then submit and check the form body the server received, plus toasts, result code and finishing.
 * The grid is laid out again after each adapter change so its children exist when clicked.
 */
package com.pribevan.xsb_mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.settings.ServerTestBase;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.utils.PickedImageFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unchecked casts are needed where serializable extras are read back as ArrayList<MediaBean>.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class MineSubmitNewActivityTest extends ServerTestBase {
    /** FileProvider keeps its roots (one test's data dir) in a static cache that outlives that test */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field name must match the support library in use; if it does not, getDeclaredField
        // throws NoSuchFieldException and the test fails before it runs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    MineSubmitNewActivity start(Intent intent) {
        // The grid is laid out right after setup so the add slot can be clicked at once.
        MineSubmitNewActivity activity = Robolectric.buildActivity(MineSubmitNewActivity.class, intent).setup().get();
        lay(activity);
        return activity;
    }

    /** lays the photo grid out again after the adapter changed */
    static void lay(MineSubmitNewActivity activity) {
        // The width is fixed EXACTLY at 1080 and the height left unspecified, so the grid sizes
        // its cells; layout then creates a child view for each position.
        activity.mRvPhotos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        activity.mRvPhotos.layout(0, 0, 1080, 1000);
    }

    static String toast() {
        // Toasts here use a custom view, so the message is read from rtv_showText inside the
        // latest toast rather than from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString();
    }

    /** a photo file as the album would give it */
    File photo() throws Exception {
        // Every call rewrites the same cache file with a small 40x30 PNG, enough for the screen to
        // decode as an image.
        File file = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** taps the add slot, chooses the album and returns the given file from it */
    void pick(MineSubmitNewActivity activity, File file) {
        lay(activity);
        // The add slot is the last adapter item, after the picked photos, so its index is the item
        // count minus one.
        activity.mRvPhotos.getChildAt(activity.mPhotoAdapter.getItemCount() - 1).performClick();
        ((XSBDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_right).performClick();
        // Choosing tv_right in the dialog picks the album, for which the screen starts
        // ACTION_GET_CONTENT for a result.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // Answers with RESULT_OK and the file's URI as data; the screen adds the photo ahead of
        // the add slot.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aReportWithTextAndAPickedPhotoReachesTheBackend() throws Exception {
        login();
        Account account = app.getAccount();
        // The account's mobile number pre-fills the phone field, which is checked once the screen
        // opens.
        account.mobile = "13800000000";
        app.setAccount(account);
        // One tag with one child: the child's name becomes the shown category, and the ids 7, 1
        // and 11 reappear as channel_id, tag and img_tags in the report body.
        answers.put("report/tags_and_channels", ok("{\"tags\":[{\"id\":1,\"name\":\"爆料\",\"children\":[{\"id\":11,\"parentId\":1,\"channelId\":7,\"name\":\"民生\"}]}]}"));
        answers.put("image/upload", ok("\"http://127.0.0.1/img/1.jpg\""));
        answers.put("report/create", ok("{}"));
        final MineSubmitNewActivity activity = start(new Intent());
        assertEquals("我要爆料", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("13800000000", activity.mEtPhone.getText().toString());
        // Categories load asynchronously into the popup, so the test waits for its single row
        // before clicking the category field.
        await(() -> ((LinearLayout) activity.mSubmitCategoryPopupWindow.getContentView().findViewById(R.id.ll_categories)).getChildCount() == 1);

        activity.rl_category.performClick();
        assertTrue(activity.mSubmitCategoryPopupWindow.isShowing());
        ((LinearLayout) activity.mSubmitCategoryPopupWindow.getContentView().findViewById(R.id.ll_categories)).getChildAt(0).performClick();
        assertEquals("民生", activity.tv_category.getText().toString());

        pick(activity, photo());
        assertEquals(2, activity.mPhotoAdapter.getItemCount());
        // After one pick the adapter holds the photo at 0 and the null add slot at 1.
        assertNull(activity.mPhotoAdapter.getItem(1));

        activity.mEtContent.setText("路灯坏了");
        activity.et_location.setText("中山路");
        activity.mEtContact.setText("读者");
        activity.titleView.getTv_right_one().performClick();
        // Upload and report creation happen asynchronously, so the test waits for the screen to
        // finish.
        await(activity::isFinishing);

        // The upload request is taken before the report; its returned URL must appear in
        // image_urls as a JSON array.
        takeRequest("image/upload");
        // The body is form-encoded, so it is URL-decoded before the fields are searched.
        String body = URLDecoder.decode(takeRequest("report/create").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("content=路灯坏了"));
        assertTrue(body, body.contains("location=中山路") && body.contains("attendee=读者") && body.contains("phone=13800000000"));
        assertTrue(body, body.contains("channel_id=7") && body.contains("tag=1") && body.contains("img_tags=11"));
        assertTrue(body, body.contains("image_urls=[\"http://127.0.0.1/img/1.jpg\"]"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("爆料成功", toast());
    }

    @Test
    public void feedbackCountsWordsRefusesEmptyTextAndSendsWithoutMedia() throws Exception {
        answers.put("feedback/create", ok("{}"));
        // type 2 switches to feedback mode, hiding the category and contact rows;
        // feedback_phoneNumKey fills the hotline text.
        final MineSubmitNewActivity activity = start(new Intent().putExtra("type", 2).putExtra("feedback_phoneNumKey", "0571-1234"));
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.rl_category.getVisibility());
        assertEquals(View.GONE, activity.mContactView.getVisibility());
        assertEquals("0571-1234", activity.rtv_feedBackNum.getText().toString());
        // 200 is the feedback length limit shown next to the count.
        assertEquals("/200", activity.mTvWordsLeft.getText().toString());

        activity.titleView.getTv_right_one().performClick();
        // Empty feedback is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", toast());
        assertFalse(activity.isFinishing());

        activity.mEtContent.setText("好\n\n\n用");
        // Runs of newlines collapse to one as the text is set, and the counters count the result:
        // 好, newline and 用 make 3 characters, leaving 197 of 200.
        assertEquals("好\n用", activity.mEtContent.getText().toString());
        assertEquals("3", activity.mTvWordsTotal.getText().toString());
        assertEquals("/197", activity.mTvWordsLeft.getText().toString());

        activity.titleView.getTv_right_one().performClick();
        await(activity::isFinishing);
        String body = URLDecoder.decode(takeRequest("feedback/create").getBody().readUtf8(), "UTF-8");
        // Feedback sends only the content field, with no image or report fields.
        assertEquals("content=好\n用", body);
    }

    @Test
    public void aReportIsRefusedWithoutCategoryOrWithAShortPhone() throws Exception {
        login();
        answers.put("report/tags_and_channels", ok("{\"tags\":[{\"id\":1,\"children\":[{\"id\":11,\"parentId\":1,\"channelId\":7,\"name\":\"民生\"}]}]}"));
        final MineSubmitNewActivity activity = start(new Intent());
        activity.mEtContent.setText("路灯坏了");
        activity.titleView.getTv_right_one().performClick();
        // Without a chosen category the report is refused, even though content is filled.
        assertEquals("请选择栏目", toast());

        await(() -> ((LinearLayout) activity.mSubmitCategoryPopupWindow.getContentView().findViewById(R.id.ll_categories)).getChildCount() == 1);
        activity.rl_category.performClick();
        ((LinearLayout) activity.mSubmitCategoryPopupWindow.getContentView().findViewById(R.id.ll_categories)).getChildAt(0).performClick();
        activity.et_location.setText("中山路");
        activity.mEtContact.setText("读者");
        // A seven-digit phone number is refused, and the screen stays open.
        activity.mEtPhone.setText("1380000");
        activity.titleView.getTv_right_one().performClick();
        assertEquals("请输入正确的手机号码", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDragReordersAndThePhotoBrowserOrADropOnTheDeleteZoneRemovePhotos() throws Exception {
        login();
        MineSubmitNewActivity activity = start(new Intent());
        pick(activity, photo());
        pick(activity, photo());
        assertEquals(3, activity.mPhotoAdapter.getItemCount());
        lay(activity);
        // mCallback is private in ItemTouchHelper; reading it by reflection lets the test call the
        // drag callback directly instead of simulating touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(activity.mItemTouchHelper);

        // a drag swaps two photos; none goes onto the add button at the end
        MediaBean first = activity.mPhotoAdapter.getItem(0), second = activity.mPhotoAdapter.getItem(1);
        // Moving position 0 onto 1 swaps the two photos and returns true; moving onto position 2,
        // the add slot, returns false and changes nothing.
        assertTrue(callback.onMove(activity.mRvPhotos, activity.mRvPhotos.findViewHolderForAdapterPosition(0), activity.mRvPhotos.findViewHolderForAdapterPosition(1)));
        assertFalse(callback.onMove(activity.mRvPhotos, activity.mRvPhotos.findViewHolderForAdapterPosition(1), activity.mRvPhotos.findViewHolderForAdapterPosition(2)));
        assertSame(second, activity.mPhotoAdapter.getItem(0));
        assertSame(first, activity.mPhotoAdapter.getItem(1));
        assertNull(activity.mPhotoAdapter.getItem(2));
        lay(activity);

        // Clicking a photo opens the photo browser route for a result, passing only the two
        // photos, not the add slot.
        activity.mRvPhotos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult browser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("/mine/photo_browser", browser.intent.getData().getPath());
        ArrayList<MediaBean> shown = (ArrayList<MediaBean>) browser.intent.getSerializableExtra("mediaList");
        assertEquals(2, shown.size());
        // Dropping the second photo from the list handed back mimics a deletion in the browser;
        // the screen then keeps only the returned photos.
        MediaBean kept = shown.remove(1);
        shadowOf(activity).receiveResult(browser.intent, Activity.RESULT_OK, new Intent().putExtra("mediaList", new ArrayList<>(Arrays.asList(kept))));
        assertEquals(2, activity.mPhotoAdapter.getItemCount());
        assertEquals(kept.getFile(), activity.mPhotoAdapter.getItem(0).getFile());
        lay(activity);

        RecyclerView.ViewHolder holder = activity.mRvPhotos.findViewHolderForAdapterPosition(0);
        // A long click starts a drag and shows the delete zone.
        holder.itemView.performLongClick();
        assertEquals(View.VISIBLE, activity.mDeleteBtn.getVisibility());
        // The large translation and the dY of 5000 given to onChildDraw put the dragged photo over
        // the delete zone, and clearView ends the drag there.
        holder.itemView.setTranslationY(5000);
        callback.getAnimationDuration(activity.mRvPhotos, ItemTouchHelper.ANIMATION_TYPE_DRAG, 0, 0);
        callback.onChildDraw(new Canvas(), activity.mRvPhotos, holder, 0, 5000, ItemTouchHelper.ACTION_STATE_DRAG, false);
        callback.clearView(activity.mRvPhotos, holder);
        assertEquals(1, activity.mPhotoAdapter.getItemCount());
        assertNull(activity.mPhotoAdapter.getItem(0));
        // A drop on the zone removes the photo from the adapter, deletes its file from disk and
        // hides the zone, leaving only the add slot.
        assertFalse(new File(kept.getFile()).exists());
        assertEquals(View.GONE, activity.mDeleteBtn.getVisibility());
    }

    @Test
    public void aCameraShotIsAddedAndAnEmptyOneRefused() throws Exception {
        login();
        // With camera permission granted, the camera choice goes straight to the capture intent
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MineSubmitNewActivity activity = start(new Intent());
        for (int shot = 0; shot < 2; shot++) {
            lay(activity);
            activity.mRvPhotos.getChildAt(activity.mPhotoAdapter.getItemCount() - 1).performClick();
            ((XSBDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_left).performClick();
            // tv_left picks the camera, started with request code 1 and ACTION_IMAGE_CAPTURE.
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            assertEquals(1, camera.requestCode);
            if (shot == 0) {
                // Only the first shot writes a JPEG into PickedImageFiles.cameraFile; the second
                // returns with nothing written there.
                try (FileOutputStream out = new FileOutputStream(PickedImageFiles.cameraFile)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            // The capture result has no data intent, so the screen relies on the file it gave the
            // camera.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        // Only the written shot is added, one photo plus the add slot, and the empty shot is
        // refused with a toast.
        assertEquals(2, activity.mPhotoAdapter.getItemCount());
        assertEquals("第1个图片不存在或已损坏", toast());
    }
}
