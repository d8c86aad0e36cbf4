/*
 * Sets the read-history page's content view, preferring a swipe-back wrapper, then looks up the
 * title bar by the given id and sets the read-history title on it when that view is a TitleView.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_mine.R;

/**
 * 注解绑定内容视图：阅读历史的布局和标题
 */
public class MineReadHistoryActivity_LayoutAnn {
    //页面根View
    public View view;

    public MineReadHistoryActivity_LayoutAnn(MineReadHistoryActivity activity, int containerId) {
        view = activity.createSwipeBackView(R.layout.xsb_mine_activity_read_history);
        if (view != null) {
            activity.setContentView(view);
        } else {
            activity.setContentView(R.layout.xsb_mine_activity_read_history);
        }
        // An id of 0 means there is no title bar, so the lookup is skipped and the instanceof test
        // below fails on null.
        View tv = containerId == 0 ? null : activity.findViewById(containerId);
        if (tv instanceof TitleView) {
            activity.setTitleView(tv);
            ((TitleView) tv).setTitle(R.string.xsb_mine_read_history);
        }
    }
}
