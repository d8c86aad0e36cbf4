/*
 * Vertical list of setting rows. setAdapter replaces all rows, adding each row's own view with a
 * one-pixel grey divider between neighbours. A click on a row reports that row's index to the
 * listener set through setOnSettingViewItemClickListener.
 */
package com.pribevan.xsb.settingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pribevan.xsb.settingview.item.BaseItemView;
import com.pribevan.xsb.settingview.model.SettingRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排的设置列表：每行由 SettingRow 的控件显示，行间有分隔线；点击一行回调它的位置
 */
public class SettingView extends LinearLayout {
    /**
     * Rows in display order, kept alongside the child views.
     */
    protected final List<SettingRow> rows = new ArrayList<>();
    private OnSettingViewItemClickListener onSettingViewItemClickListener;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(List<SettingRow> list) {
        // Old views and rows are removed first, so calling setAdapter again rebuilds the list
        // instead of appending to it.
        removeAllViews();
        rows.clear();
        // A null list leaves the view empty.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            // Dividers go between rows only: three rows give five children.
            if (i > 0) addDivider();
            initItemView(list.get(i), i);
        }
    }

    /**
     * 加入一行，点击时回调 position
     */
    public void initItemView(SettingRow row, final int position) {
        // The row's view is added as given, so each SettingRow needs its own view; adding one view
        // twice fails.
        BaseItemView itemView = row.getItemView();
        itemView.bind(row.getItem());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        rows.add(row);
        addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * When no listener is set, clicks are ignored.
     */
    protected void onItemClick(int position) {
        if (onSettingViewItemClickListener != null) onSettingViewItemClickListener.onItemClick(position);
    }

    public void setOnSettingViewItemClickListener(OnSettingViewItemClickListener listener) {
        this.onSettingViewItemClickListener = listener;
    }

    public interface OnSettingViewItemClickListener {
        void onItemClick(int position);
    }
}
