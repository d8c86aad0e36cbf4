/*
 * Builds in code a horizontal row holding a 24dp square image and a 15sp dark label, takes
 * android:text from the XML attributes, and centres the content by default. setCenter, setTopText
 * and getCiv_image let callers change the alignment, the text and the image afterwards.
 */
package com.pribevan.xsb_mine.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 我的页面头部下方的会员 / 商城入口：一个图标和一行文字，可居中或靠左
 */
public class MineVipAndMallView extends LinearLayout {
    ImageView civ_image;
    TextView tv_top;

    public MineVipAndMallView(Context context) {
        this(context, null);
    }

    public MineVipAndMallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        civ_image = new ImageView(context);
        civ_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(civ_image, new LayoutParams(size, size));
        tv_top = new TextView(context);
        tv_top.setTextColor(0xFF333333);
        tv_top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The left padding is a third of the icon size: a 72px icon at density 3 gives a 24px gap.
        tv_top.setPadding(size / 3, 0, 0, 0);
        addView(tv_top, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A text attribute that references a string resource is loaded through the context, a
        // literal value is taken as written, and missing attributes or a missing text leave the
        // label empty.
        int textRes = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        CharSequence text = textRes != 0 ? context.getText(textRes) : attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (text != null) tv_top.setText(text);
        setCenter(true);
    }

    /** true 时内容居中，false 时靠左 */
    public void setCenter(boolean center) {
        setGravity((center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL);
    }

    public void setTopText(String text) {
        tv_top.setText(text);
    }

    public ImageView getCiv_image() {
        return civ_image;
    }
}
