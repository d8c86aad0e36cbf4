/*
 * Scrolls the list sideways without end by posting itself as a Runnable on a Handler, moving 2
 * pixels and reposting every 8 milliseconds. isLooping stops start from queuing a second loop, and
 * isCanLoop lets callers switch looping off. A scroll listener stops the loop whenever the scroll
 * state leaves idle and restarts it when the list returns to idle. Attaching to a window starts
 * the loop and detaching stops it.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述:头条品牌时*新闻滚动组件  定时器会在滚动结束的时候重新启动   暂时不要切换List
 */
public class MarqueeRecyclerView extends RecyclerView implements Runnable {
    Handler handler = new Handler();
    boolean isLooping;

    boolean isCanLoop = true;    //是否可以用户自己动态设置是否开启循环

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {//停止后重新开启
                    // start returns early when a loop is already running, so repeated idle
                    // callbacks queue nothing extra.
                    start();
                } else {
                    stop();
                }
            }
        });
    }

    /**
     * 设置是否可以循环
     */
    public void setCanLoop(boolean isCanLoop) {
        this.isCanLoop = isCanLoop;
    }

    public void start() {
        if (isLooping) return;
        if (!isCanLoop) return;
        isLooping = true;
        // Removing any queued tick first keeps at most one copy of this runnable pending.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        // isCanLoop is left unchanged, so the next idle state or window attach resumes scrolling.
        isLooping = false;
        handler.removeCallbacks(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void run() {
        // Returning here without reposting ends the loop and clears isLooping, so a later start
        // can begin it again.
        if (!isCanLoop) {
            isLooping = false;
            return;
        }
        handler.postDelayed(this, 8);
        scrollBy(2, 0);//y轴不动

    }
}
