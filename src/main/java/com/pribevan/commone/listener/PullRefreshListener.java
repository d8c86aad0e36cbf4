/*
 * Lets a list page hand over its scroll listener and report search-bar height animation progress.
 */
package com.pribevan.commone.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 列表页滚动和下拉时通知首页搜索栏收起或展开
 */
public interface PullRefreshListener {
    RecyclerView.OnScrollListener getOnScrollListener();

    /**
     * 搜索栏高度动画进行中
     */
    void onAnimationIng(int percent, int start, int end);
}
