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

    /**
     * 进度条粗细（px）：DefaultTimeBar 没有设置方法，改它的 barHeight 后重绘
     */
    public void setBarHeight(int barHeight) {
        try {
            java.lang.reflect.Field field = DefaultTimeBar.class.getDeclaredField("barHeight");
            field.setAccessible(true);
            field.setInt(this, barHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }
}
