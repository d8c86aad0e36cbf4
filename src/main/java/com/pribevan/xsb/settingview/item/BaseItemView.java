/*
 * Builds one row of a settings list: a white, vertically centered horizontal layout with 15dp side
 * padding and a 50dp minimum height. Its first child is a title that takes all leftover width, and
 * subclasses append their own views after it. bind copies an item's title text into the row, and
 * applies the item's size and color only when they are set.
 */
package com.pribevan.xsb.settingview.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.view.RoundTextView;
import com.pribevan.xsb.settingview.model.SettingItem;

/**
 * 设置列表一行的控件：左边标题，右边由子类放入
 */
public abstract class BaseItemView extends LinearLayout {
    protected final RoundTextView title;

    public BaseItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));
        title = new RoundTextView(context);
        title.setTextColor(0xFF222222);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the title fill every bit of space not used by views that
        // subclasses add later, which pushes those views to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Converts dp to pixels for this screen, and the cast truncates: dp(15) at density 2.625 is
     * 39.375 px and returns 39.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * 按内容显示：标题文字、字号（px，0 为默认）、颜色（0 为默认）
     */
    public void bind(SettingItem item) {
        title.setText(item.getTitle());
        // A size of 0 or less leaves the current size as it is; it does not reset it to 15sp.
        if (item.getTitleSize() > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
        // Color 0 means unset, and since 0 is also fully transparent, a transparent title cannot
        // be asked for this way.
        if (item.getTitleColor() != 0) title.setTextColor(item.getTitleColor());
    }
}
