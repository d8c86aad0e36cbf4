/*
 * Advances pages automatically with a self-reposting Runnable. It moves one page forward every
 * LOOP_DELAY milliseconds while looping is true and the adapter has more than one page. startLoop
 * and stopLoop set that flag; touches postpone the next step until the finger lifts; detaching and
 * re-attaching to the window drop and re-post the pending step. canLoop gates startLoop, and
 * clearing it stops a running loop.
 */
package com.pribevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;

/**
 * ViewPager that can turn pages by itself (banner loop); touching it pauses the loop.
 */
public class MyViewPager extends ViewPager {
    private static final long LOOP_DELAY = 4000;
    private boolean canLoop = true;
    private boolean looping;
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain, so a loop started with an empty or
            // one-page adapter stops on its first tick and needs startLoop again.
            if (!looping || getAdapter() == null || getAdapter().getCount() <= 1)
                return;
            // At the last page, ViewPager clamps the index past the end.
            setCurrentItem(getCurrentItem() + 1, true);
            postDelayed(this, LOOP_DELAY);
        }
    };

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop)
            stopLoop();
    }

    public void startLoop() {
        if (!canLoop)
            return;
        // Removing the pending step first keeps repeated startLoop calls from stacking several
        // chains.
        removeCallbacks(loopRunnable);
        looping = true;
        postDelayed(loopRunnable, LOOP_DELAY);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loopRunnable);
    }

    public void setCurrentPos(int position) {
        setCurrentItem(position, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looping) {
            int action = ev.getAction();
            // While a finger is down the pending step is dropped; on up or cancel the full delay
            // restarts, so a page does not turn right after a touch.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(loopRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(loopRunnable);
                postDelayed(loopRunnable, LOOP_DELAY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so nothing runs while detached; looping stays true so that
        // attaching again can resume.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping)
            postDelayed(loopRunnable, LOOP_DELAY);
    }
}
