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
     * Rounds the bar's corners to the given radius in pixels.
     */
    public void setRound(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
