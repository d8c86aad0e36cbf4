/*
 * Callback for the end of an animation, receiving the animation that finished.
 */
package com.pribevan.commone.callback;

import android.view.animation.Animation;

/**
 * 动画结束回调，由 WeakAnimationListener 弱引用持有
 */
public interface AnimationCallback {
    void onAnimationEnd(Animation animation);
}
