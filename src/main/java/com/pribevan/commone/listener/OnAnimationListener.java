package com.pribevan.commone.listener;

/**
 * 页面随滚动做显示/隐藏动画时的进度回调：到达终点时 from 等于 to
 */
public interface OnAnimationListener {
    /**
     * Called repeatedly while animating; treat the call where from equals to as the last.
     */
    void onAnimationIng(int animType, int from, int to);
}
