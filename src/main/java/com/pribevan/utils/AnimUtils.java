/*
 * Small view animation helpers: one plays an anim resource on a view, and the other animates a
 * view's width with a ValueAnimator and reports each frame.
 */
package com.pribevan.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.pribevan.commone.animation.AnimationProgressListener;

/**
 * 视图动画小工具
 */
public class AnimUtils {

    /**
     * 给 view 播放 anim 资源动画
     */
    public static void startAnimation(Context context, View view, int animRes) {
        // A null view is ignored and nothing is played.
        if (view == null) return;
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    /**
     * 在 duration 毫秒内把 view 的宽度从 from 变到 to，共播放 times 次，每帧把进度交给 listener
     */
    public static ValueAnimator animateWidth(final View view, int times, final int from, final int to, long duration, final AnimationProgressListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        // times below 1 counts as 1; the repeat count is the number of extra runs, so times 3
        // gives 2 repeats and three runs in all.
        animator.setRepeatCount(Math.max(times, 1) - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A view without layout params is not resized but still reports its progress.
                if (params != null) {
                    params.width = value;
                    view.setLayoutParams(params);
                }
                if (listener != null) listener.onAnimationIng(from, to, value);
            }
        });
        // The animator is started before it is returned, so the caller can cancel it.
        animator.start();
        return animator;
    }
}
