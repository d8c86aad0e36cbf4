/*
 * A layout whose child can be pulled down from its resting top and let go; a ViewDragHelper inside
 * it drives the drag. onInterceptTouchEvent and onTouchEvent pass touches to the helper. They
 * leave the gesture to the attached list while that list can still scroll up. On release, the
 * optional listener decides whether the child animates back, and computeScroll advances that
 * animation frame by frame.
 */
package com.pribevan.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可向下拖动内容的布局：内容列表滚到顶部时可以整体下拉，松手时由监听决定是否回弹
 */
public class ViewDragHelperView extends FrameLayout {
    /**
     * Created in the constructor with a touch-slop scale of 1.0; it owns the child's drag state
     * for the layout's whole life.
     */
    ViewDragHelper dragHelper;
    /**
     * May be null; with no listener every release springs the child back.
     */
    OnDragListener dragListener;
    /**
     * Only used to ask whether the list is scrolled away from its top; null means the layout
     * always offers the gesture to the helper.
     */
    ViewGroup viewGroup;
    /**
     * Reset to 0 at each capture, so the settle target is always the top edge of this layout.
     */
    int originalTop;

    public ViewDragHelperView(Context context) {
        this(context, null);
    }

    public ViewDragHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                originalTop = 0;
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Negative tops become 0, so the child moves only downward and never above its
                // resting place; for example, a drag to -30 stays at 0.
                return Math.max(0, top);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero range tells the helper the child can move vertically; the layout's
                // measured height is used as that range.
                return getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                //监听返回true时回到原位
                if (dragListener == null || dragListener.onViewReleased(releasedChild, xvel, yvel)) {
                    // Starts a scroller toward (current left, 0); the child moves only as
                    // computeScroll calls continueSettling.
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), originalTop);
                    // Redraws so computeScroll runs and the settle animation begins.
                    invalidate();
                }
            }
        });
    }

    public ViewDragHelperView setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
        return this;
    }

    /**
     * 内部的滚动列表，列表未滚到顶部时不拦截
     */
    public ViewDragHelperView setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true while the list still has content above, so the list
        // keeps the gesture until it reaches its top.
        if (viewGroup != null && viewGroup.canScrollVertically(-1)) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes every event so the helper receives the rest of a gesture it has captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the child one step per frame and keeps invalidating until the settle is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public interface OnDragListener {
        /**
         * @return true 回到原位置
         */
        boolean onViewReleased(View releasedChild, float xvel, float yvel);
    }
}
