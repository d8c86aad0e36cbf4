/*
 * Lets callers follow an int-valued animation by receiving each frame's value within its range.
 */
package com.pribevan.commone.animation;

/**
 * 数值动画进度回调：每帧给出起始值、结束值和当前值
 */
public interface AnimationProgressListener {
    void onAnimationIng(int startValue, int endValue, int currentValue);
}
