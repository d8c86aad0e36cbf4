/*
 * Pairs a row's content with the view that displays it in one holder; both fields start null and
 * change only through the setters.
 */
package com.pribevan.xsb.settingview.model;

import com.pribevan.xsb.settingview.item.BaseItemView;

/**
 * 设置列表的一行：内容和显示它的控件
 */
public class SettingRow {
    private SettingItem item;
    private BaseItemView itemView;

    public SettingItem getItem() {
        return item;
    }

    public void setItem(SettingItem item) {
        this.item = item;
    }

    public BaseItemView getItemView() {
        return itemView;
    }

    public void setItemView(BaseItemView itemView) {
        this.itemView = itemView;
    }
}
