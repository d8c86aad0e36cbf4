/*
 * Builds a settings-style row in code. It has a 22dp left icon that stays GONE until a caller
 * shows it, a 15sp dark label that takes the remaining width, and a grey chevron character at the
 * right end. The label text can come from android:text in XML.
 */
package com.pribevan.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行条目：左侧图标（默认隐藏）和文字，右侧箭头
 */
public class ItemLayout extends LinearLayout {
    ImageView imgLeft;
    TextView textLeft;
    TextView imgRight;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One dp in whole pixels; at density 3.0 this is 3, so the default padding below becomes
        // 45px on the sides and 36px top and bottom.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // The default padding is applied only when no left padding was set, so padding given in
        // XML is kept.
        if (getPaddingLeft() == 0) setPadding(15 * dp, 12 * dp, 15 * dp, 12 * dp);
        imgLeft = new ImageView(context);
        imgLeft.setVisibility(View.GONE);
        LayoutParams imgParams = new LayoutParams(22 * dp, 22 * dp);
        imgParams.rightMargin = 10 * dp;
        addView(imgLeft, imgParams);
        textLeft = new TextView(context);
        textLeft.setTextColor(0xFF333333);
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Reads android:text from the XML attributes, so the row can be labelled in a layout file.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) textLeft.setText(text);
        // Width 0 with weight 1 lets the label fill the free space, which pushes the arrow to the
        // right edge.
        addView(textLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        imgRight = new TextView(context);
        imgRight.setText("›");
        imgRight.setTextColor(0xFF999999);
        imgRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(imgRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextLeft(String text) {
        textLeft.setText(text);
    }

    public TextView getTextLeft() {
        return textLeft;
    }

    public ImageView getImgLeft() {
        return imgLeft;
    }
}
