/*
 * Sets the web page layout, and registers a found title bar with a back icon.
 */
package com.pribevan.xsb.settings.activity;

import android.view.View;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb.settings.R;

/**
 * 协议与声明页的布局与标题栏（标题按 load_type 在页面里设置）
 */
public class SettingWebActivity_LayoutAnn {
    public SettingWebActivity_LayoutAnn(SettingWebActivity that, int containerId) {
        that.setContentView(R.layout.settings_activity_web);
        // A containerId of 0, or a view that is not a TitleView, leaves the screen without a title
        // bar.
        View titleView = containerId == 0 ? null : that.findViewById(containerId);
        if (titleView instanceof TitleView) {
            that.setTitleView(titleView);
            ((TitleView) titleView).setLeftOneImge(R.mipmap.app_navigation_icon_back_dark);
        }
    }
}
