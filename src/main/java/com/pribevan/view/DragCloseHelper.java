/*
 * Tracks a single vertical drag measured from the raw y of the last down event. Once movement
 * passes the touch slop and the listener allows it, the child follows the finger and the parent's
 * background fades. A release past CLOSE_FRACTION of the parent height reports a close; a cancel
 * or a short release resets translation and alpha. downY and dragging persist across calls, so
 * every event of a gesture must reach handleEvent in order.
 */
package com.pribevan.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 上下拖动关闭：拖动 child 时 parent 的背景随距离变淡，松手时拖过 parent 高度的五分之一则通知关闭，否则归位。
 * 由页面的 dispatchTouchEvent 把事件先交给 handleEvent，返回 true 表示事件已被拖动消费。
 */
public class DragCloseHelper {
    private static final float CLOSE_FRACTION = 0.2f;
    private final int touchSlop;
    private boolean dragEnabled;
    private View parent;
    private View child;
    private OnDragListener listener;
    private float downY;
    private boolean dragging;

    public interface OnDragListener {
        /** 此刻是否允许开始拖动 */
        boolean canDrag();

        void onDragStart();

        /** offsetPercent：拖动距离占 parent 高度的比例（0~1） */
        void onDrag(float offsetPercent);

        /** 未拖够距离，已归位 */
        void onDragEnd();

        void onDragClose(boolean triggerAnim);
    }

    public DragCloseHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragViews(View parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    public void setDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    public boolean handleEvent(MotionEvent event) {
        // Until the views and listener are set and dragging is enabled, every event passes through
        // untouched.
        if (!dragEnabled || parent == null || child == null || listener == null) return false;
        // Measured against downY as stored before this event; the DOWN branch ignores it and
        // records a new start.
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                // DOWN is never consumed, so children still see the start of the gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only with one pointer and after moving more than the system touch
                // slop in either direction, so taps and multi-finger gestures are not captured.
                if (!dragging && event.getPointerCount() == 1 && Math.abs(dy) > touchSlop && listener.canDrag()) {
                    dragging = true;
                    listener.onDragStart();
                }
                if (!dragging) return false;
                child.setTranslationY(dy);
                // E.g. a 300px drag on a 1500px parent gives 0.2 and a background alpha of 204;
                // drags beyond the parent height clamp at 1, giving alpha 0. A zero-height parent
                // gives 0.
                float percent = parent.getHeight() == 0 ? 0 : Math.min(1f, Math.abs(dy) / parent.getHeight());
                if (parent.getBackground() != null) parent.getBackground().setAlpha((int) (255 * (1 - percent)));
                listener.onDrag(percent);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // A cancel always returns the child to its place. Only an up that moved more than
                // a fifth of the parent height closes, e.g. over 300px on a 1500px parent. The
                // close path leaves translation and alpha as they are.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > parent.getHeight() * CLOSE_FRACTION) {
                    listener.onDragClose(true);
                } else {
                    child.setTranslationY(0);
                    if (parent.getBackground() != null) parent.getBackground().setAlpha(255);
                    listener.onDragEnd();
                }
                return true;
        }
        // Other actions, such as extra pointers, report whether a drag is in progress.
        return dragging;
    }
}
