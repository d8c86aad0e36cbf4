/*
 * A ScrollView that, once bindHeaderViews has supplied the header background, turns downward drags
 * at the top into a taller background and a half-speed shift of the header content, then animates
 * both back on release. startY, bgHeight and dragged carry the gesture from one touch event to the
 * next; until bindHeaderViews runs, the view behaves as a plain ScrollView.
 */
package com.pribevan.xsb_mine.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 我的页面的滚动容器：在顶部继续下拉时拉长头部背景，松手后回弹
 */
public class ScrollDragView extends ScrollView {
    /** 下拉距离换算成背景拉长的比例 */
    private static final float DRAG_RATE = 0.5f;
    View header;
    View headerBg;
    View headerContent;
    int bgHeight;
    /**
     * -1 means no drag has started; it is set on the first move seen at the top and reset on up or
     * cancel.
     */
    float startY = -1;
    int dragged;

    public ScrollDragView(Context context) {
        super(context);
    }

    public ScrollDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindHeaderViews(View header, View headerBg, View headerContent) {
        this.header = header;
        this.headerBg = headerBg;
        this.headerContent = headerContent;
        // Over-scroll effects are turned off so the stretch is the only feedback at the top.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerBg == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (startY < 0) startY = ev.getY();
                    // Half the finger travel: moving 100px down gives a distance of 50, a
                    // background 50px taller and content moved 25px.
                    int distance = (int) ((ev.getY() - startY) * DRAG_RATE);
                    if (distance > 0) {
                        // The background's natural height is captured on the first drag and kept,
                        // so every stretch, and the release back to 0, is measured from it.
                        if (bgHeight == 0) bgHeight = headerBg.getHeight();
                        setDragged(distance);
                        // Consuming the move keeps the ScrollView from scrolling while the header
                        // stretches.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (dragged > 0) {
                    release();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    void setDragged(int distance) {
        dragged = distance;
        ViewGroup.LayoutParams params = headerBg.getLayoutParams();
        params.height = bgHeight + distance;
        headerBg.setLayoutParams(params);
        if (headerContent != null) headerContent.setTranslationY(distance / 2f);
    }

    void release() {
        // Animates the stretch from its current size to 0 over 200ms; each frame goes through
        // setDragged, so dragged ends at 0.
        ValueAnimator animator = ValueAnimator.ofInt(dragged, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setDragged((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
