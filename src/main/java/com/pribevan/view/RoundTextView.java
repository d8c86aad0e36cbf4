package com.pribevan.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that can show a shortened text: at most maxLength characters, then "…".
 */
public class RoundTextView extends AppCompatTextView {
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
        if (text != null && text.length() > maxLength) {
            setText(text.subSequence(0, maxLength) + "…");
        } else {
            setText(text);
        }
    }
}
