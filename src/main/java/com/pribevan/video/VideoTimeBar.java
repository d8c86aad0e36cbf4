package com.pribevan.video;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The video players' time bar: ExoPlayer's DefaultTimeBar under the name the layouts and callers use.
 */
public class VideoTimeBar extends DefaultTimeBar {

    public VideoTimeBar(Context context) {
        super(context);
    }

    public VideoTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度条粗细（px）：DefaultTimeBar 没有设置方法，改它的 barHeight 后重绘
     */
    public void setBarHeight(int barHeight) {
        try {
            // If the field can't be found or written, the exception is printed and the bar keeps
            // its old height, though it still redraws.
            java.lang.reflect.Field field = DefaultTimeBar.class.getDeclaredField("barHeight");
            field.setAccessible(true);
            field.setInt(this, barHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Rounds the bar's corners to the given radius in pixels.
     */
    public void setRound(final int radius) {
        // The outline reads the view's size each time it is asked, so the corners stay correct
        // after a resize. Clipping to it cuts the drawing to the rounded shape.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
