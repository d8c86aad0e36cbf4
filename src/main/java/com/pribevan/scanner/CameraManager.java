package com.pribevan.scanner;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the scanner: opens it on a surface, runs the preview and hands single preview
 * frames to the decoder. cropWidth and cropHeight are the size of the scan frame in the frame's
 * own pixels, set by the scanner screen; the decoder reads the centre of that size.
 */
public final class CameraManager {

    /**
     * A value of 0 or less means no crop size is set, and DecodeThread then reads the whole frame.
     */
    public static int cropWidth = 0;
    public static int cropHeight = 0;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public static void init(Context context) {
        // Only the first call creates the manager and keeps its context. get returns null before
        // init.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        // If the camera is already open, this call does nothing, including leaving the holder
        // unchanged.
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            // The size is kept so each frame can be sent along with its width and height.
            cameraResolution = new Point(size.width, size.height);
            // The screen stands upright while the sensor lies on its side.
            camera.setDisplayOrientation(90);
        }
    }

    /** The largest supported preview size not wider than the screen is tall, else the current one. */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        // This is the screen's long side in either orientation. For example, 1080x2340 gives 2340.
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The largest area among sizes whose width fits wins. With screenLong 1920,
                // 1920x1080 beats 1280x720, and 2560x1440 is skipped.
                if (size.width <= screenLong && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        // When no size fits or the list is null, the camera's current preview size is kept.
        return best != null ? best : parameters.getPreviewSize();
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // A pending one-shot callback is cleared so no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message, with the frame's bytes (NV21) as obj and
     * its width and height as arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // The resolution is taken now, so the frame is sent with the size in force at request
            // time.
            final Point resolution = cameraResolution;
            // This is one-shot: only the next frame is delivered, and each further frame needs a
            // new request.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) {
                        // arg1 is the width and arg2 the height, as DecodeThread.decode reads
                        // them.
                        handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // The preview is stopped before release. Setting camera to null lets openCamera open
            // it again.
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
