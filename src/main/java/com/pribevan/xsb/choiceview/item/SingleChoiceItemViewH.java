/*
 * A setting row that adds a check mark to the base row view and shows or hides it to match the
 * bound item's checked flag.
 */
package com.pribevan.xsb.choiceview.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb.settingview.item.BaseItemView;
import com.pribevan.xsb.settingview.model.SettingItem;

/**
 * 单选的一行：标题，选中时右边显示对勾
 */
public class SingleChoiceItemViewH extends BaseItemView {
    private final TextView check;

    public SingleChoiceItemViewH(Context context) {
        super(context);
        // The check mark is added last, after whatever the base view lays out.
        check = new TextView(context);
        check.setText("✓");
        check.setTextColor(0xFFD81E06);
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(check, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the selection moves.
        check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isChecked() {
        // Read from the mark's visibility, so it reports true until setChecked or bind hides the
        // mark.
        return check.getVisibility() == View.VISIBLE;
    }

    @Override
    public void bind(SettingItem item) {
        super.bind(item);
        // Runs after the base binding so the mark follows the item's flag each time the row is
        // rebound.
        setChecked(item.isChecked());
    }
}
