package com.pribevan.xsb.ocr.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the OCR screen: one instance per camera session, opened on the preview surface;
 * single preview frames go to a handler on request.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Does nothing if a camera is already open. Camera.open() gives null on a device without a
     * back camera, which becomes an IOException here.
     */
    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        camera = theCamera;
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only where supported, since setParameters rejects an unsupported
        // mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Stored in sensor orientation, so x is the long side; frames handed out later carry this
        // size.
        cameraResolution = new Point(size.width, size.height);
        // The screen stands upright while the sensor lies on its side.
        camera.setDisplayOrientation(90);
    }

    /** The largest supported preview size not wider than the screen is tall, else the current one. */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        // Preview sizes are landscape, so the width is compared with the screen's longer side. On
        // a 1080x1920 screen, 1920x1080 fits, 2560x1440 does not, and the largest fitting area
        // wins.
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width <= screenLong && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        // A null list, or no size that fits, keeps the camera's current preview size.
        return best != null ? best : parameters.getPreviewSize();
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // A pending one-shot request is cleared so no frame arrives after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message, with the frame's bytes (NV21) as obj and
     * its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        // Ignored while closed or not previewing, so no message is ever sent then.
        if (camera != null && previewing) {
            final Point resolution = cameraResolution;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            // The preview is stopped before release, which also drops any pending frame request.
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
