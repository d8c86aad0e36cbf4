/*
 * Tests the scanner activity under Robolectric with native graphics, so bitmaps hold real pixels
 * that ZXing can decode. Album pictures go through a storage permission answer and the image
 * picker before their result reaches onActivityResult; camera frames are fed as NV21 byte arrays
 * through the shadow camera's preview callback. A QR code's text either comes back as the activity
 * result (result type 0) or, with no result type, opens a matching screen or a result page. A
 * picture without a code shows the error dialog, and a refused or interrupted camera request
 * closes the scanner with a toast.
 */
package com.pribevan.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pribevan.imagepicker.ImagePickerActivity;
import com.pribevan.scanner.CameraManager;
import com.pribevan.scanner.R;
import com.pribevan.scanner.ui.dialog.ScanerErrorDialog;
import com.pribevan.xsb.ocr.CameraPreviewActivity;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The scanner as the app opens it: codes from an album picture or from camera frames, and what
 * a scanned text leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerActivityTest.ShadowAlbumMedia.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerActivityTest {

    /** The media store reads the picked picture itself (Robolectric's own gives a blank 100x100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowAlbumMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the bytes behind the URI, here the PNG the test writes to the cache
            // directory, so the scanner reads the test's own picture.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Renders text as a size-by-size QR code: ZXing's matrix gives one bit per pixel, drawn black
     * when set and white otherwise.
     */
    static Bitmap qrBitmap(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static ScannerActivity start(Integer resultType) {
        Intent intent = new Intent();
        // With null the extra is left out, which the last test uses to reach the
        // open-or-show-result-page branch.
        if (resultType != null) intent.putExtra(ScannerActivity.handlerResultTypeKey, resultType);
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        // The scanner asks for the camera when it is created; that request is answered here as
        // granted, with request code 100.
        answerPermissions(activity, 100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // the system's permission screen was started too; what the scanner opens comes after it
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** The system's answer to the activity's last permission request (empty arrays: the request was interrupted). */
    private static void answerPermissions(Activity activity, int requestCode, String[] permissions, int[] results) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The "@android:requestPermissions:" target is the one Activity routes to
        // onRequestPermissionsResult, so the activity handles the arrays as it would from the
        // system.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    /** Picks the picture in the album through the image picker, which hands it back. */
    private static void pickFromAlbum(ScannerActivity activity, Bitmap picture) throws Exception {
        // Tapping the album icon first asks for storage; the grant below answers it with request
        // code 101.
        activity.findViewById(R.id.iv_ChoosePic).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(activity, 101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The picture is written as a PNG file whose file URI the picker later hands back.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner starts the picker for a result; resolveActivity confirms the intent reaches
        // ImagePickerActivity.
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), toPicker.resolveActivity(activity.getPackageManager()).getClassName());
        // The picker is run with the scanner's intent; it starts its own activity for a result,
        // and receiving the file URI as that result gives the picker a result code and intent of
        // its own.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picker's result is handed to the scanner with request code 0.
        activity.onActivityResult(0, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void albumPictureOfQrCodeReturnsItsText() throws Exception {
        ScannerActivity activity = start(0);
        // A 400-pixel QR code; result type 0 makes the scanner return the text rather than act on
        // it.
        pickFromAlbum(activity, qrBitmap("https://example.org/a?b=1", 400));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/a?b=1",
                shadowOf(activity).getResultIntent().getStringExtra(ScannerActivity.SCANNER_RESULT_KEY));
    }

    @Test
    public void albumPictureWithoutCodeShowsErrorDialog() throws Exception {
        ScannerActivity activity = start(0);
        // An all-white 300x300 picture holds no code.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromAlbum(activity, blank);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScanerErrorDialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // ry_over is GONE while the error dialog is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.ry_over).getVisibility());
        dialog.findViewById(R.id.scaner_error_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedCameraRequestClosesScannerWithToast() {
        // No extras and no permission answer yet, so the camera request is the last one the
        // activity made.
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denial with code 100 finishes the screen; the toast text is read from the custom toast
        // view's rtv_showText.
        answerPermissions(activity, 100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("The camera permission is needed to scan a code",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
    }

    @Test
    public void interruptedCameraRequestClosesScannerWithToast() {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Empty arrays stand for an interrupted request; this too closes the scanner with the same
        // toast.
        answerPermissions(activity, 100, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
        assertEquals("The camera permission is needed to scan a code",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString());
    }

    @Test
    public void cameraFramesAreDecodedUntilOneHoldsACode() throws Exception {
        ActivityController<ScannerActivity> controller =
                Robolectric.buildActivity(ScannerActivity.class, new Intent().putExtra(ScannerActivity.handlerResultTypeKey, 0)).setup();
        ScannerActivity activity = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // Sends surfaceCreated to every registered callback, iterating a copy in case the list
        // changes during the calls; this opens the camera and starts the preview.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // CameraManager.get() returns a shared instance; its private camera field is read by
        // reflection so the shadow camera can be driven.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames must match the camera resolution, since the decoder reads them at that size.
        Point size = CameraManager.get().getCameraResolution();

        // A blank frame: the decoder finds no code and asks for another frame, and the screen
        // stays open.
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        waitForMainLooper(camera, activity);
        assertFalse(activity.isFinishing());

        // A 220-pixel QR code drawn into the middle of the next frame is decoded and returned as
        // the result.
        shadowOf(camera).invokePreviewCallback(frame(qrBitmap("frame code 42", 220), size));
        waitForMainLooper(camera, activity);
        assertTrue(activity.isFinishing());
        assertEquals("frame code 42", shadowOf(activity).getResultIntent().getStringExtra(ScannerActivity.SCANNER_RESULT_KEY));
        // Runs the activity through pause, stop and destroy so its close-down code runs before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void scannedPathIsOpenedAndOtherTextShowsResultPage() {
        ScannerActivity activity = start(null);
        // The scanned text starts with U+FEFF, a byte order mark; the link is still opened in
        // CameraPreviewActivity with its api_params query, and the scanner finishes.
        activity.onSuccess(new Result("\uFEFFpribevan://gdzj.pribevan.com/ocr/camera?api_params=p", null, null, BarcodeFormat.QR_CODE));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p", opened.getData().getQueryParameter("api_params"));
        assertTrue(activity.isFinishing());

        activity = start(null);
        // Text that is not a link the app handles goes to ScannerResultActivity instead.
        activity.onSuccess(new Result("plain words", null, null, BarcodeFormat.QR_CODE));
        Intent resultPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), resultPage.getComponent().getClassName());
        // The started intent is run to check that the result page shows the text under the "Scan
        // result" title.
        ScannerResultActivity page = Robolectric.buildActivity(ScannerResultActivity.class, resultPage).setup().get();
        assertEquals("plain words", ((TextView) page.findViewById(R.id.tv_scanner_result)).getText().toString());
        assertEquals("Scan result", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    /** An NV21 frame of the camera's size: white, with the picture in its centre. */
    private static byte[] frame(Bitmap picture, Point size) {
        // NV21 is a full-size luma plane followed by interleaved chroma at two bytes per four
        // pixels: for a 640x480 camera, 307200 + 153600 = 460800 bytes, which is width*height*3/2.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        // Luma 235 is the top of the video-range scale, so the whole frame reads as white.
        java.util.Arrays.fill(data, 0, size.x * size.y, (byte) 235);
        // Chroma 128 is neutral, leaving the frame without colour.
        java.util.Arrays.fill(data, size.x * size.y, data.length, (byte) 128);
        if (picture != null) {
            // Centres the picture: a 220-pixel code in a 640x480 frame starts at left 210 and top
            // 130.
            int left = (size.x - picture.getWidth()) / 2;
            int top = (size.y - picture.getHeight()) / 2;
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    // Only the luma of black pixels changes, to 16, the bottom of the video range;
                    // chroma stays neutral.
                    if (picture.getPixel(x, y) == Color.BLACK) data[(top + y) * size.x + left + x] = 16;
                }
            }
        }
        return data;
    }

    /** Runs the main looper until the decode thread has answered: a new frame is asked for or the screen closes. */
    private static void waitForMainLooper(Camera camera, Activity activity) throws InterruptedException {
        // The preview callback registered when waiting starts; the scanner registering a different
        // one means it wants the next frame.
        Object asked = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        // Ten seconds in nanoseconds; on timeout the method returns without failing, leaving the
        // caller's assertion to decide.
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object now = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
            // Stops once the screen is finishing or a new callback object is set; a null field
            // means none is registered yet, so waiting goes on.
            if (activity.isFinishing() || (now != null && now != asked)) return;
            Thread.sleep(20);
        }
    }
}
