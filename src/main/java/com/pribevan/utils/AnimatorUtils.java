/*
 * Returns an AnimatorSet that has not been started, so the caller must call start. Both scale axes
 * run together, so the view grows evenly.
 */
package com.pribevan.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 常用动画
 */
public class AnimatorUtils {
    /**
     * 点赞：图标放大到 1.3 倍再回到原大小，共 400ms
     */
    public static Animator likeAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 1f));
        set.setDuration(400);
        return set;
    }
}
