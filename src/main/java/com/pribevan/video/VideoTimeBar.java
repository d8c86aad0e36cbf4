package com.pribevan.video;

import android.content.Context;
import android.util.AttributeSet;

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
}
