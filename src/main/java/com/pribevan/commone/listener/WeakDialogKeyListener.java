/*
 * Forwards dialog key events to a KeyCallback held only through a weak reference, so a Dialog's
 * listener does not keep the callback's owner alive. Instances come from the static get method.
 */
package com.pribevan.commone.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pribevan.commone.callback.KeyCallback;
import com.pribevan.utils.ViewUtils;

import java.lang.ref.WeakReference;

/********************************************
 * Function：Dialog事件监听弱引容器，防止页面直接Dialog事件强引用导致的内存泄露
 ********************************************/
public class WeakDialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Weak handle to the key callback. Once it is cleared, onKey reports every event as unhandled.
     */
    private final WeakReference<KeyCallback> target;


    private WeakDialogKeyListener(WeakReference<KeyCallback> target) {
        this.target = target;
    }

    public static WeakDialogKeyListener get(KeyCallback target) {
        return new WeakDialogKeyListener(ViewUtils.toWeakReference(target));
    }

    /**
     * @return 返回true表示事件已经被处理 会被拦截
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A collected callback yields false, so the dialog's default key handling runs. For
        // example, Back still dismisses it.
        return (target.get() != null && target.get().onKey(dialog, keyCode, event));
    }
}
