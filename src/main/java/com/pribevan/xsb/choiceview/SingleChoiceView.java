/*
 * A list of setting rows where a click leaves exactly that row checked and all others unchecked.
 * The click updates each row's model and, for single-choice row views, its visible check mark. It
 * then reports the position to an optional listener and finally runs the base class's click
 * handling.
 */
package com.pribevan.xsb.choiceview;

import android.content.Context;
import android.util.AttributeSet;

import com.pribevan.xsb.choiceview.item.SingleChoiceItemViewH;
import com.pribevan.xsb.settingview.SettingView;
import com.pribevan.xsb.settingview.model.SettingRow;

/**
 * 单选列表：点击一行时只选中这一行，并回调它的位置
 */
public class SingleChoiceView extends SettingView {
    /**
     * Optional; when null the selection still changes but nobody is told.
     */
    private OnSingleCheckListener onSingleCheckListener;

    public SingleChoiceView(Context context) {
        this(context, null);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onItemClick(int position) {
        // Every row is visited, so a previous selection is cleared. With rows 0-2 and a click on
        // 1, rows 0 and 2 become unchecked and row 1 checked. A position outside the list unchecks
        // all rows.
        for (int i = 0; i < rows.size(); i++) {
            SettingRow row = rows.get(i);
            row.getItem().setChecked(i == position);
            // The model is always updated, but only rows shown by the single-choice view get their
            // check mark toggled here.
            if (row.getItemView() instanceof SingleChoiceItemViewH) {
                ((SingleChoiceItemViewH) row.getItemView()).setChecked(i == position);
            }
        }
        // Called after all rows are updated, so the listener sees the final selection before the
        // base click handling runs.
        if (onSingleCheckListener != null) onSingleCheckListener.onSingleCheck(position);
        super.onItemClick(position);
    }

    public void setOnSingleCheckListener(OnSingleCheckListener listener) {
        this.onSingleCheckListener = listener;
    }

    public interface OnSingleCheckListener {
        void onSingleCheck(int checkedPosition);
    }
}
