/*
 * Lays out a horizontal row with an icon, a small holder for a point, and a 12sp text label.
 * Selecting the row through setChoose also selects every child, because a ViewGroup passes
 * setSelected down. This lets selector drawables and colour lists on the icon and the text switch
 * together. The icon and the point TextView are exposed so callers can fill them.
 */
package com.pribevan.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标 + 文字（如点赞）；选中状态同时作用于图标与文字
 */
public class ImgTextLayout extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private final TextView tv_point;
    private int pointColor;

    public ImgTextLayout(Context context) {
        this(context, null);
    }

    public ImgTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextSize(12);
        addView(imageView);
        // 未读点：图标右上角的小圆点
        FrameLayout fl_point = new FrameLayout(context);
        // The holder gets a fixed resource id so outside code can find it with findViewById.
        fl_point.setId(com.pribevan.view.R.id.fl_point);
        tv_point = new TextView(context);
        fl_point.addView(tv_point, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(fl_point);
        addView(textView);
    }

    public ImgTextLayout setChoose(boolean choose) {
        setSelected(choose);
        return this;
    }

    public ImgTextLayout setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    /**
     * 图标
     */
    public ImgTextLayout setLeftImg(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * 图标与文字之间间隔点的颜色（颜色资源）
     */
    public ImgTextLayout setPointColor(int colorRes) {
        // Resolves the colour resource to an ARGB value once, at call time, and stores it.
        pointColor = getResources().getColor(colorRes);
        return this;
    }

    public ImageView getCiv_img() {
        return imageView;
    }

    public TextView getTv_point() {
        return tv_point;
    }
}
