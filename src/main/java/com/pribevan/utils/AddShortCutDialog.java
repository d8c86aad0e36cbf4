/*
 * XSBDialog subclass with only a context constructor, for the notice shown after a shortcut is
 * added.
 */
package com.pribevan.utils;

import android.content.Context;

import com.pribevan.view.dialog.XSBDialog;

/**
 * 添加桌面快捷方式后的提示框
 */
public class AddShortCutDialog extends XSBDialog {
    public AddShortCutDialog(Context context) {
        super(context);
    }
}
