/*
 * Contract for a channel page driven from the home page: it loads data for a given LoadType and
 * reports its channel.
 */
package com.pribevan.xsb_news.fragment;

import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.bean.NewsTab;

/**
 * 首页频道页：由NewsFragment切换频道时加载数据
 */
public interface NewsTabListener {
    void loadData(LoadType loadType);

    NewsTab getTab();

    /**
     * @return 是否列表页(有搜索框)
     */
    boolean isRecyclerViewFragment();
}
