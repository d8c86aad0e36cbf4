/*
 * Wraps a ScrollCallback in a weak reference, made through ViewUtils.toWeakReference, so the
 * listener does not keep the callback's owner alive. Both scroll methods are empty here, so the
 * held callback is never read.
 */
package com.pribevan.commone.listener;

import android.support.v7.widget.RecyclerView;

import com.pribevan.commone.callback.ScrollCallback;
import com.pribevan.utils.ViewUtils;

import java.lang.ref.WeakReference;

/********************************************
 * Function：滚动事件监听 弱引用
 ********************************************/
public class SimpleOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Weak handle to the callback. It can be cleared once nothing else holds the callback.
     */
    private final WeakReference<ScrollCallback> wrf;

    private SimpleOnScrollListener(WeakReference<ScrollCallback> wrf) {
        this.wrf = wrf;
    }

    /**
     * The only way to build an instance; the constructor is private.
     */
    public static SimpleOnScrollListener get(ScrollCallback target) {
        return new SimpleOnScrollListener(ViewUtils.toWeakReference(target));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
