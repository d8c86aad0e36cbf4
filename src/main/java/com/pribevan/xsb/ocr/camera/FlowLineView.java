/*
 * Draws a dimmed mask around a centred square frame over the camera preview and, while the camera
 * previews, a thin bar stepping down that frame. Each running onDraw schedules a redraw of the
 * frame area alone, so the bar keeps moving until Pause or a stopped preview ends the chain.
 * drawViewfinder and setCameraManager clear the pause.
 */
package com.pribevan.xsb.ocr.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the OCR preview: a dark mask around the frame to aim with, and a line that flows
 * down the frame while the camera runs.
 */
public class FlowLineView extends View implements CameraViewCallback {

    /**
     * About 60 redraws a second: 1000 / 16 gives 62.5.
     */
    private static final long FRAME_DELAY_MS = 16L;
    private static final int LINE_STEP_PX = 6;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    /**
     * -1 lies above any frame top, so the next running draw restarts the bar at the top of the
     * frame.
     */
    private int lineTop = -1;
    private boolean paused;

    public FlowLineView(Context context) {
        this(context, null);
    }

    public FlowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFF2DA1F8);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        linePaint.setColor(Color.argb(200, 45, 161, 248));
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        paused = false;
    }

    @Override
    public void drawViewfinder() {
        paused = false;
        invalidate();
    }

    /** Stops the line until the preview runs again. */
    public void Pause() {
        paused = true;
        lineTop = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame is a square three quarters of the view's width, centred. For 1080 by 1920 the
        // side is 810, and the frame spans 135..945 across and 555..1365 down.
        int side = width * 3 / 4;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        if (paused || cameraManager == null || !cameraManager.isPreviewing()) {
            return;
        }
        // In that frame the bar wraps back to 555 once it reaches 1359.
        if (lineTop < frame.top || lineTop >= frame.bottom - LINE_STEP_PX) {
            lineTop = frame.top;
        } else {
            lineTop += LINE_STEP_PX;
        }
        canvas.drawRect(frame.left + 4, lineTop, frame.right - 4, lineTop + 4, linePaint);
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
