package com.pribevan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class VrVideoExtraLayout extends FrameLayout {

    View.OnClickListener onClickListener;
    float x;
    float y;
    float moveX;
    float moveY;
    int touchSlop;

    public VrVideoExtraLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            x = ev.getX();
            y = ev.getY();
            moveX = 0;
            moveY = 0;
        } else if (action == MotionEvent.ACTION_UP) {
            // An UP counts as a click only when neither axis moved as far as the slop, however
            // long the finger stayed down. Any drag or swipe that passes the slop on either axis
            // is not a click.
            if (moveX < touchSlop && moveY < touchSlop) {//点击事件
                if (onClickListener != null)
                    onClickListener.onClick(VrVideoExtraLayout.this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Distance is summed along the path, not taken as net displacement, so moving back and
            // forth still adds up.
            moveX += Math.abs(ev.getX() - x);
            moveY += Math.abs(ev.getY() - y);
            x = ev.getX();
            y = ev.getY();
        }
        // The event always reaches the children, so a click fires alongside their own handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        onClickListener = l;
    }
}
