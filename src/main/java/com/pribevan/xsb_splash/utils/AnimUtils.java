/*
 * Creates and starts float value animations that report to an AnimCallback.
 */
package com.pribevan.xsb_splash.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.pribevan.xsb_splash.contract.AnimCallback;

/**
 * 启动页用的数值动画
 */
public class AnimUtils {

    /**
     * 在 duration 毫秒内从 from 变到 to，每帧回调当前值
     */
    public static ValueAnimator createValueAnim(float from, float to, long duration, final AnimCallback<Float> callback) {
        // ofFloat interpolates between from and to; with the default interpolator the middle
        // frames ease in and out instead of moving linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An ofFloat animator yields a Float from getAnimatedValue, so the cast holds.
                callback.onUpdate((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd();
            }
        });
        // The animator is already running when returned; a caller may cancel it, and Android still
        // delivers onAnimationEnd, so onEnd runs.
        animator.start();
        return animator;
    }
}
