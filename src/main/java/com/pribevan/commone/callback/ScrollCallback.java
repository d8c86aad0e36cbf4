package com.pribevan.commone.callback;

/**
 * 列表滚动回调，由 SimpleOnScrollListener 弱引用持有
 */
public interface ScrollCallback {
}
