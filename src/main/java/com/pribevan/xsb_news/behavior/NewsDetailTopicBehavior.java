/*
 * Changes the app bar's scroll behavior in a coordinator layout so flings stop promptly. A
 * non-touch nested scroll is halted once the bar sits at offset zero. A finger down aborts any
 * running fling by reaching, through reflection, the scroller held by an ancestor behavior class.
 */
package com.pribevan.xsb_news.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class NewsDetailTopicBehavior extends AppBarLayout.Behavior {
    private boolean isInterceptingTouch;

    public NewsDetailTopicBehavior() {
    }

    public NewsDetailTopicBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // At offset zero the bar is in its fully shown position, so a fling coming from the
        // content is stopped on the target before the default handling runs.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            //停止fling事件
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return abortScrollerOnTouch(parent, child, ev);
    }



    public boolean abortScrollerOnTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        //如果是手指触摸屏幕时，则停止fling事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object obj = getFieldValue(this, "scroller");
            // A null result, from a missing field or a failed lookup, skips the abort. Either way,
            // the event then goes on to the default intercept handling.
            if (obj != null && obj instanceof OverScroller) {
                ((OverScroller) obj).abortAnimation();
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    private Object getFieldValue(Object target, String name) {
        Class<?> clazz = target.getClass();
        try {
            //这里的field需要从HeaderBehavior去拿
            Field field = clazz.getSuperclass().getSuperclass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private static final int defaultOffsetLevel =3;
}
