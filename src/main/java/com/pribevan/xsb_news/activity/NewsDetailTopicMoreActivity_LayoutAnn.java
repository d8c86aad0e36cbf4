/*
 * Installs the topic-more layout, wrapped for swipe-back when possible. If the given id finds a
 * TitleView, it is registered with the activity and given the topic-more title. view holds the
 * wrapper, or null when none was built.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_news.R;

/**
 * 注解绑定内容视图：专题更多页的布局和标题
 */
public class NewsDetailTopicMoreActivity_LayoutAnn {
    //页面根View
    public View view;

    public NewsDetailTopicMoreActivity_LayoutAnn(NewsDetailTopicMoreActivity activity, int containerId) {
        view = activity.createSwipeBackView(R.layout.news_activity_news_detail_topic_more);
        // With no wrapper, the plain layout resource is used.
        if (view != null) {
            activity.setContentView(view);
        } else {
            activity.setContentView(R.layout.news_activity_news_detail_topic_more);
        }
        View tv = containerId == 0 ? null : activity.findViewById(containerId);
        // instanceof also rejects null, so a 0 id or a missing view skips the title setup.
        if (tv instanceof TitleView) {
            activity.setTitleView(tv);
            ((TitleView) tv).setTitle(R.string.news_topic_more_title);
        }
    }
}
