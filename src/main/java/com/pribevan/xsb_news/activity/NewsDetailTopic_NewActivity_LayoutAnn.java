/*
 * Installs the topic page layout on the activity, wrapped for swipe-back when createSwipeBackView
 * returns a view. titleId is ignored in every constructor, so no title view is set. The
 * three-argument constructor only builds the view, which getView returns.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * 专题页布局：标题栏在布局内（返回、收藏、分享），不用通用标题
 */
public class NewsDetailTopic_NewActivity_LayoutAnn {
    public View view;

    public NewsDetailTopic_NewActivity_LayoutAnn(NewsDetailTopic_NewActivity activity) {
        this(activity, 0);
    }

    public NewsDetailTopic_NewActivity_LayoutAnn(NewsDetailTopic_NewActivity activity, int titleId) {
        int layoutId = R.layout.news_activity_news_detail_topic_new;
        View contentView = activity.createSwipeBackView(layoutId);
        // A null wrapper falls back to setting the layout resource directly.
        if (contentView != null) activity.setContentView(contentView);
        else activity.setContentView(layoutId);
    }

    public NewsDetailTopic_NewActivity_LayoutAnn(NewsDetailTopic_NewActivity activity, int titleId, ViewGroup root) {
        // This builds the view without attaching it. The caller takes it through getView.
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_topic_new);
    }

    public View getView() {
        return view;
    }
}
