/*
 * Callbacks that AnimUtils.createValueAnim drives at the start, on each frame and at the end.
 */
package com.pribevan.xsb_splash.contract;

/**
 * 属性动画回调：开始、每帧的值、结束
 */
public interface AnimCallback<T> {
    void onStart();

    void onUpdate(T value);

    void onEnd();
}
