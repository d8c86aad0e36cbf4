/*
 * Installs the live page layout, wrapped for swipe-back when createSwipeBackView returns a view.
 * titleViewRes is ignored, so no title view is configured. The three-argument constructor only
 * builds the view for getView.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 直播页的布局；标题栏在布局内（返回、分享、顶部图片），不用 TitleView
 */
public class NewsDetailLiveActivity_LayoutAnn {
    public View view;

    public NewsDetailLiveActivity_LayoutAnn(NewsDetailLiveActivity activity) {
        this(activity, 0);
    }

    public NewsDetailLiveActivity_LayoutAnn(NewsDetailLiveActivity activity, int titleViewRes) {
        View swipeView = activity.createSwipeBackView(R.layout.news_activity_news_detail_live);
        if (swipeView != null) activity.setContentView(swipeView);
        else activity.setContentView(R.layout.news_activity_news_detail_live);
    }

    public NewsDetailLiveActivity_LayoutAnn(NewsDetailLiveActivity activity, int titleViewRes, ViewGroup rootViewGroup) {
        // The view is only built here and not set as the activity's content.
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_live);
    }

    public View getView() {
        return view;
    }
}
