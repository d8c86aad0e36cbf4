/*
 * Plays an anim resource on a view with an overridden duration, keeps the end state, and reports
 * only the end to an optional AnimationCallback.
 */
package com.pribevan.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.pribevan.commone.callback.AnimationCallback;

/**
 * 视图动画：按动画资源和时长播放，结束时回调 AnimationCallback
 */
public class AnimationUtils {

    public static void startAnimation(Context context, View view, int animRes, long duration, final AnimationCallback callback) {
        if (view == null) return;
        // Fully qualified because this class has the same name as the platform's AnimationUtils.
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, animRes);
        animation.setDuration(duration);
        // fillAfter keeps the view at the animation's final transform after it ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
