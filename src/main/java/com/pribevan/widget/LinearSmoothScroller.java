/*
 * Smooth scroller for a RecyclerView that scrolls to a preset position with a duration fixed by a
 * stored distance rather than the real one. It reports the end of the scroll to an optional
 * listener. The static factories set the target position and pass the context and listener as weak
 * references, so the scroller holds the listener only weakly.
 */
package com.pribevan.widget;

import android.content.Context;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class LinearSmoothScroller extends android.support.v7.widget.LinearSmoothScroller {

    private int height;
    private WeakReference<ScrollerListener> wrfListener;

    private LinearSmoothScroller(WeakReference<Context> wrfContext, WeakReference<ScrollerListener> listener, int height) {
        super(wrfContext.get());
        this.height = height;
        wrfListener = listener;
    }

    public static LinearSmoothScroller getScroller(Context context, int height, int position,ScrollerListener listener) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(ViewUtils.toWeakReference(context), ViewUtils.toWeakReference(listener), height);
        scroller.setTargetPosition(position);
        return scroller;
    }

    public static LinearSmoothScroller getScroller(Context context, ScrollerListener listener) {
        // Uses a fixed distance of 1700 pixels for timing and targets position 0.
        return getScroller(context, 1700, 0,listener);
    }

    public static LinearSmoothScroller getScroller(Context context) {
        // Times scrolls as if each covered one screen width, with no listener.
        return getScroller(context, ScreenUtils2.getScreenWidth(context), 0,null);
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        // Ignores dx, so every scroll segment takes the time the parent computes for height
        // pixels.
        return super.calculateTimeForScrolling(height);
    }

    @Override
    protected void onStop() {
        // The listener may already have been collected; the null check skips the callback then.
        if (null!=wrfListener.get())
            wrfListener.get().onStop();
    }
    public interface ScrollerListener{
         void onStop();
    }
}
