package com.pribevan.xsb.ocr.camera;

/**
 * The view drawn over the camera preview: it learns the camera and redraws when the preview runs.
 */
public interface CameraViewCallback {

    void setCameraManager(CameraManager cameraManager);

    /**
     * Called once the preview runs, so the view can draw over it again.
     */
    void drawViewfinder();
}
