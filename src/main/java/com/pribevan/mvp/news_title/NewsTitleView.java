/*
 * Builds a header bar in code as a FrameLayout with two children: a full-size image scaled with
 * center-crop underneath, and a 17sp title centred on top. Callers fill them through the two
 * setters or reach the title directly. showOnlyTitle hides any children added later and keeps
 * these two.
 */
package com.pribevan.mvp.news_title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 首页 tab 页顶部的标题栏：背景图和居中的标题，可只留标题
 */
public class NewsTitleView extends FrameLayout {
    private final ImageView background;
    private final TextView title;

    public NewsTitleView(Context context) {
        this(context, null);
    }

    public NewsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so it is child 0 and is drawn beneath everything else.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBackgroundImageDrawable(int resId) {
        background.setImageResource(resId);
    }

    public void setTitleText(String text, int color) {
        title.setText(text);
        title.setTextColor(color);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * 只显示背景和标题，其余子控件隐藏
     */
    public void showOnlyTitle() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only extra children are hidden; the background keeps whatever visibility it already
            // had.
            if (child != background && child != title) child.setVisibility(GONE);
        }
        title.setVisibility(VISIBLE);
    }
}
