/*
 * Sets the local-number list layout as content, wrapped in a swipe-back view when one is made, and
 * registers the title view if an id is given; a 0 id registers none.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;

import com.pribevan.xsb_news.R;

/**
 * 地方号列表页的布局与标题栏；标题由页面按传来的分类名设置
 */
public class NewsLocalNumberListActivity_LayoutAnn {
    public NewsLocalNumberListActivity_LayoutAnn(NewsLocalNumberListActivity activity, int titleViewRes) {
        View swipeView = activity.createSwipeBackView(R.layout.news_activity_localnumber_list);
        if (swipeView != null) activity.setContentView(swipeView);
        else activity.setContentView(R.layout.news_activity_localnumber_list);
        if (titleViewRes != 0) activity.setTitleView(activity.findViewById(titleViewRes));
    }
}
