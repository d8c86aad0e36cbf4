/*
 * Sets the favourites list layout as the activity's content, through the swipe-back wrapper when
 * one is created, and then titles the TitleView found by containerId.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_mine.R;

/**
 * 注解绑定内容视图：我的收藏的布局和标题
 */
public class MineFavouriteActivity_LayoutAnn {
    //页面根View
    public View view;

    public MineFavouriteActivity_LayoutAnn(MineFavouriteActivity activity, int containerId) {
        view = activity.createSwipeBackView(R.layout.xsb_mine_activity_list);
        if (view != null) {
            activity.setContentView(view);
        } else {
            activity.setContentView(R.layout.xsb_mine_activity_list);
        }
        View tv = containerId == 0 ? null : activity.findViewById(containerId);
        // A missing view, containerId 0 or a view that is not a TitleView leaves the title
        // untouched and unregistered.
        if (tv instanceof TitleView) {
            activity.setTitleView(tv);
            ((TitleView) tv).setTitle(R.string.xsb_mine_my_collection);
        }
    }
}
