package com.pribevan.commone.callback;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog 按键回调，由 WeakDialogKeyListener 弱引用持有；返回 true 表示已处理
 */
public interface KeyCallback {
    /**
     * Return false to let the dialog's default key handling run, e.g. for Back.
     */
    boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
