/*
 * Implements all three TextWatcher callbacks with empty bodies, so a subclass passed to
 * addTextChangedListener reacts only to the events it overrides.
 */
package com.pribevan.commone.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听的空实现，只需覆盖关心的方法
 */
public class SimpleOnTextWatchListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
