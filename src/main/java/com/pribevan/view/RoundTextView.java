/*
 * Adds a truncating setText, a setter for a rounded solid background, and a font hook. Each time
 * the view attaches to a window, FontManager applies the current font, unless
 * setIsFontAttachedToWindow(false) was called before attaching.
 */
package com.pribevan.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pribevan.utils.FontManager;

/**
 * TextView that can show a shortened text: at most maxLength characters, then "…".
 * When attached to a window it takes the app's chosen font, unless told not to.
 */
public class RoundTextView extends AppCompatTextView {
    private boolean isFontAttachedToWindow = true;

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(CharSequence text, int maxLength) {
        // E.g. "abcdef" with maxLength 4 shows "abcd…", five characters. Text of length maxLength
        // or less, or null, is set unchanged. A negative maxLength makes subSequence throw.
        if (text != null && text.length() > maxLength) {
            setText(text.subSequence(0, maxLength) + "…");
        } else {
            setText(text);
        }
    }

    public void setIsFontAttachedToWindow(boolean isFontAttachedToWindow) {
        this.isFontAttachedToWindow = isFontAttachedToWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view moved between windows gets the font again.
        if (isFontAttachedToWindow) FontManager.getInstance(getContext()).applyCurrentFont(this);
    }

    /**
     * 圆角背景，颜色为 color
     */
    public void setRoundBg(int color) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(color);
        // The radius is 16dp in pixels, e.g. 48px at density 3.
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 16);
        setBackground(bg);
    }
}
