/*
 * Stops the sliding back gesture from taking over a drag that starts inside a list.
 */
package com.pribevan.xsb_mine.utils;

import android.app.Activity;

import com.pribevan.mvp.BaseActivity;

/**
 * 列表里拖动条目时不让页面的右滑返回抢走这次触摸
 */
public class DragGuard {
    /** 只管当前这一次触摸，手指抬起后自动解除 */
    public static void lock(Activity activity) {
        // Does nothing unless the activity is a BaseActivity with a sliding pane, so it is safe to
        // call from any host.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).slidingPaneLayout != null)
            ((BaseActivity) activity).slidingPaneLayout.requestDisallowInterceptTouchEvent(true);
    }
}
