/*
 * Two callbacks, each given the loaded detail response, let a caller build a topic's group list
 * and tab switching without knowing the activity class.
 */
package com.pribevan.xsb_news.activity;

import android.support.v7.widget.RecyclerView;

import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.xsb_news.response.NewsDetailResponse;

/**
 * 专题详情：NewsDetailPresenter.initNewsTopicHeader 从它取分组列表的适配器和分组标签的切换监听
 */
public interface NewsDetailTopicActivity {
    RecyclerView.Adapter getGroupAdapter(NewsDetailResponse response);

    ViewPagerTabLayout.OnTabChangeListener getTabChangeListener(NewsDetailResponse response);
}
