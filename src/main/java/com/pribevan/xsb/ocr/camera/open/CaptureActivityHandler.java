/*
 * Drives the capture cycle on the main thread. Construction starts the preview, redraws the
 * viewfinder and asks the camera for one frame. The frame comes back as PREVIEW_FRAME, is turned
 * from NV21 into an ARGB bitmap and is handed to the screen. A RESTART_PREVIEW message asks for
 * the next frame, and quit stops the preview and drops queued messages.
 */
package com.pribevan.xsb.ocr.camera.open;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pribevan.xsb.ocr.CameraPreviewActivity;
import com.pribevan.xsb.ocr.camera.CameraManager;

/**
 * Runs the OCR capture on the main thread: starts the preview, takes one frame and gives it to the
 * screen as a picture; RESTART_PREVIEW (sent by the screen, 1006) takes the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    public static final int PREVIEW_FRAME = 1005;
    public static final int RESTART_PREVIEW = 1006;

    private final CameraPreviewActivity activity;
    private final CameraManager cameraManager;
    private boolean quit;

    public CaptureActivityHandler(CameraPreviewActivity activity, CameraManager cameraManager) {
        // Handled on the main looper, so the bitmap reaches the screen on the thread that may
        // touch views.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        activity.drawViewfinder();
        cameraManager.requestPreviewFrame(this, PREVIEW_FRAME);
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, frames already in flight are ignored.
        if (quit) {
            return;
        }
        if (message.what == RESTART_PREVIEW) {
            cameraManager.requestPreviewFrame(this, PREVIEW_FRAME);
        } else if (message.what == PREVIEW_FRAME) {
            activity.rotateMyBitmap(toBitmap((byte[]) message.obj, message.arg1, message.arg2));
        }
    }

    public void quit() {
        quit = true;
        cameraManager.stopPreview();
        removeMessages(PREVIEW_FRAME);
        removeMessages(RESTART_PREVIEW);
    }

    /** An NV21 preview frame as an ARGB picture. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // NV21 holds width*height luma bytes, then one V,U pair per 2x2 block of pixels; for
        // 640x480 the chroma starts at byte 307200.
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((nv21[y * width + x] & 0xff) - 16, 0);
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // Fixed-point arithmetic with ten fraction bits keeps each channel in 18 bits,
                // clamped to 0..262143. The shifts below take the top eight bits of each, so r =
                // 262143 gives 0xff0000.
                int y1192 = 1192 * luma;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[y * width + x] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
