/*
 * Gives the edit text a light gray rounded background only when the layout sets no
 * android:background, found by reading that single attribute from attrs.
 */
package com.pribevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 圆角输入框：默认浅灰圆角背景，布局或子类可另设背景
 */
public class RoundEditTextView extends AppCompatEditText {
    public RoundEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        boolean hasBackground = a.hasValue(0);
        a.recycle();
        if (!hasBackground) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(Color.parseColor("#F5F5F5"));
            // The radius is 6dp converted to pixels, e.g. 18px at density 3.
            round.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
            setBackgroundDrawable(round);
        }
    }
}
