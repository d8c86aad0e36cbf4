/*
 * Sets the settings layout and, when a title bar is found, registers it with the settings title
 * and a back icon.
 */
package com.pribevan.xsb.settings.activity;

import android.view.View;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb.settings.R;

/**
 * 设置页的布局与标题栏
 */
public class SettingsActivity_LayoutAnn {
    public SettingsActivity_LayoutAnn(SettingsActivity that, int containerId) {
        that.setContentView(R.layout.settings_activity_settings);
        // With a containerId of 0, or a view that is not a TitleView, no title bar is set.
        View titleView = containerId == 0 ? null : that.findViewById(containerId);
        if (titleView instanceof TitleView) {
            that.setTitleView(titleView);
            ((TitleView) titleView).setTitle(R.string.settings_title);
            ((TitleView) titleView).setLeftOneImge(R.mipmap.app_navigation_icon_back_dark);
        }
    }
}
