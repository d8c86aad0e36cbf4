/*
 * Each child becomes a tab when it is added, because the group makes itself that child's click
 * listener and maps a click to check with the child's index. check updates checkedPosition, marks
 * only the chosen MainTabView, and then reports to the listener either a new selection or a repeat
 * tap.
 */
package com.pribevan.xsb_main.maintab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部 tab 栏：子 View 为 MainTabView，同一时间只有一个选中；点击 tab 时选中它并回调。
 */
public class MainTabViewGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Starts at -1, so the first check of any valid index counts as a new selection.
     */
    int checkedPosition = -1;
    OnTabCheckedListener onTabCheckedListener;

    public MainTabViewGroup(Context context) {
        super(context);
    }

    public MainTabViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        check(indexOfChild(v));
    }

    /**
     * 选中第 position 个 tab；已选中时只回调 onTabReselected
     */
    public void check(int position) {
        // Out-of-range indexes are ignored without a callback, including the -1 that indexOfChild
        // returns for a view that is not a child.
        if (position < 0 || position >= getChildCount()) return;
        if (position == checkedPosition) {
            if (onTabCheckedListener != null) onTabCheckedListener.onTabReselected(position, getChildAt(position));
            return;
        }
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not MainTabView still take up positions but are never marked.
            // Example: with four tabs and 1 checked, check(3) marks 3 and unmarks 0, 1 and 2.
            if (child instanceof MainTabView) ((MainTabView) child).setCheck(i == position);
        }
        if (onTabCheckedListener != null) onTabCheckedListener.onTabChecked(position, getChildAt(position));
    }

    public void setOnTabCheckedListener(OnTabCheckedListener onTabCheckedListener) {
        this.onTabCheckedListener = onTabCheckedListener;
    }

    public interface OnTabCheckedListener {
        void onTabChecked(int position, View tab);

        void onTabReselected(int position, View tab);
    }
}
