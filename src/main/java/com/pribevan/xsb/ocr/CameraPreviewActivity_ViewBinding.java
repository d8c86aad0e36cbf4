/*
 * Looks up the close button once and uses it both as the mButton field and as the click source. It
 * then binds the flow-line aiming view and the preview surface. unbind nulls all three fields and
 * removes the click listener, so the activity is no longer referenced from its views.
 */
package com.pribevan.xsb.ocr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.xsb.ocr.camera.FlowLineView;

/**
 * Binds the OCR screen's close button, aiming view and preview surface, and the close click.
 */
public class CameraPreviewActivity_ViewBinding implements Unbinder {
    private CameraPreviewActivity target;

    private View viewCameracloseBtn;

    @UiThread
    public CameraPreviewActivity_ViewBinding(CameraPreviewActivity target) {
        // Searches from the window's decor view, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity target, View source) {
        this.target = target;

        View view;
        // One required lookup serves both the field and the click; it throws if the id is absent.
        view = Utils.findRequiredView(source, R.id.cameraclose_btn, "field 'mButton' and method 'onClick'");
        // castView throws if the close view is not a Button.
        target.mButton = Utils.castView(view, R.id.cameraclose_btn, "field 'mButton'", Button.class);
        viewCameracloseBtn = view;
        // The debouncing listener filters rapid repeat taps before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both views are required and type-checked, so a layout lacking either fails at bind time.
        target.mFlowLineView = Utils.findRequiredViewAsType(source, R.id.flowLineCameraView, "field 'mFlowLineView'", FlowLineView.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPreviewActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
        target.mFlowLineView = null;
        target.mSurfaceView = null;

        // Detaching the listener drops the button's last reference to the activity.
        viewCameracloseBtn.setOnClickListener(null);
        viewCameracloseBtn = null;
    }
}
