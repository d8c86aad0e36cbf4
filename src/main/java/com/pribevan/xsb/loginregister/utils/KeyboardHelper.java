/*
 * Keyboard helpers for the login screens. attach sets resize mode so the layout shrinks above the
 * keyboard. handleTouch takes the focused view and a touch event from the caller and hides the
 * keyboard when a press lands outside that input. detach hides the keyboard for whatever view
 * holds focus. The shared private hide skips a null view and a missing input manager.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 登录页键盘：进入时输入框可随键盘上移，点输入框以外的地方收起键盘
 */
public class KeyboardHelper {
    public static void attach(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void detach(Activity activity) {
        hide(activity, activity.getCurrentFocus());
    }

    /**
     * A press outside the focused input hides the keyboard.
     */
    public static void handleTouch(View focused, MotionEvent ev, Activity activity) {
        // Only the initial press counts, so moves and releases never hide the keyboard; a
        // non-EditText or null focus is ignored.
        if (ev.getAction() != MotionEvent.ACTION_DOWN || !(focused instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        // Global visible bounds and raw touch coordinates are both screen-relative, so they
        // compare directly: bounds 0..1080 x 300..420 and a press at (500, 900) hide the keyboard.
        focused.getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hide(activity, focused);
        }
    }

    private static void hide(Activity activity, View focused) {
        // getCurrentFocus can be null in detach, which makes this a no-op.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
