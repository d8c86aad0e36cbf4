/*
 * Holds the content of one settings row as plain fields, with setters that do no checks. titleSize
 * is in px and titleColor is an ARGB int, and BaseItemView.bind treats 0 in either as not set.
 * BasicItemViewH hides the value when it is null or empty, and the arrow when it is null.
 */
package com.pribevan.xsb.settingview.model;

import android.graphics.drawable.Drawable;

/**
 * 设置列表一行的内容：标题（字号 px、颜色）、右侧的值和箭头、选中状态
 */
public class SettingItem {
    private String title;
    private int titleSize;
    private int titleColor;
    private String value;
    private Drawable arrow;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Drawable getArrow() {
        return arrow;
    }

    public void setArrow(Drawable arrow) {
        this.arrow = arrow;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
