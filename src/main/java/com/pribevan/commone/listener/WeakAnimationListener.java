/*
 * Forwards the end of an Animation to an AnimationCallback held only through a weak reference, so
 * the animation does not keep the callback's owner alive. Instances come from the static get
 * method. Only onAnimationEnd is forwarded; start and repeat events are dropped.
 */
package com.pribevan.commone.listener;

import android.view.animation.Animation;

import com.pribevan.commone.callback.AnimationCallback;
import com.pribevan.utils.ViewUtils;

import java.lang.ref.WeakReference;

/********************************************
 * Function：动画监听弱引容器，防止页面直接强引用动画监听导致的内存泄露
 ********************************************/
public class WeakAnimationListener implements Animation.AnimationListener {
    /**
     * Cleared by the garbage collector once the callback is otherwise unreachable; it is then
     * silently skipped.
     */
    private final WeakReference<AnimationCallback> target;

    private WeakAnimationListener(WeakReference<AnimationCallback> target) {
        this.target = target;
    }

    public static WeakAnimationListener get(AnimationCallback target) {
        return new WeakAnimationListener(ViewUtils.toWeakReference(target));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the callback has been collected, the end event is ignored.
        if (target.get() != null) {
            target.get().onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
