/*
 * Extends the base row with gray value text and an arrow icon, placed after the title in that
 * order. bind fills both from the item and hides each one with GONE when it has nothing to show. A
 * row with no value and no arrow therefore shows only the title.
 */
package com.pribevan.xsb.settingview.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xsb.settingview.model.SettingItem;

/**
 * 横向的一行：标题、右侧的值、箭头
 */
public class BasicItemViewH extends BaseItemView {
    private final TextView value;
    private final ImageView arrow;

    public BasicItemViewH(Context context) {
        super(context);
        value = new TextView(context);
        value.setTextColor(0xFF999999);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrow = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6dp gap stays even when the value is hidden, so the arrow then sits 6dp from the
        // title.
        arrowParams.leftMargin = dp(6);
        addView(arrow, arrowParams);
    }

    public TextView getValue() {
        return value;
    }

    @Override
    public void bind(SettingItem item) {
        super.bind(item);
        value.setText(item.getValue());
        // GONE rather than INVISIBLE, so a null or empty value takes no width at all.
        value.setVisibility(TextUtils.isEmpty(item.getValue()) ? View.GONE : View.VISIBLE);
        arrow.setImageDrawable(item.getArrow());
        arrow.setVisibility(item.getArrow() == null ? View.GONE : View.VISIBLE);
    }
}
