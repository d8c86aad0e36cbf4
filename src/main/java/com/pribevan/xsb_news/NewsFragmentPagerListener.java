/*
 * Responds to page changes on the home ViewPager. On a selection it exits full-screen video, asks
 * the tab's fragment to load data, reports a channel-switch analytics event, and notifies both the
 * previously selected tab and the new one. If the fragment is not attached or its presenter or
 * view is missing, loading is posted 300 ms later. onPageSelectedInvoke repeats only the video and
 * loading steps for the first page.
 */
package com.pribevan.xsb_news;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.torvavel.news.analytics.Analytics;

import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.NewsFragment;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news_common.NewsVideoManager;

/**
 * 首页viewpager的OnPageChangeListener监听器
 */
public class NewsFragmentPagerListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Host fragment whose pagerAdapter, beforeIndex and changeSearchHeight are used here.
     */
    NewsFragment newsFragment;

    public NewsFragmentPagerListener(NewsFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    public void tabLoadData(NewsTabFragment tabFragment) {
        // Only pages not backed by a RecyclerView adjust the search bar here; RecyclerView pages
        // leave it as it is.
        if (!tabFragment.isRecyclerViewFragment()) {//非reclyerView不需要显示搜索框
            newsFragment.changeSearchHeight(-10000);
        }
        tabFragment.loadData(LoadType.LOAD);
    }

    @Override
    public void onPageSelected(int position) {
        NewsVideoManager.getInstance().exitFullScreen();//切换频道时退出视频全屏播放
        final NewsTabFragment tabFragment = newsFragment.pagerAdapter.getTabFragment(position);
        // The delayed branch loads once after 300 ms, with no second readiness check. The Handler
        // is bound to the looper of the thread calling onPageSelected.
        if (tabFragment != null) {
            //pager切换页时，需要手动请求数据
            if (!tabFragment.isAdded() || tabFragment.presenter == null || tabFragment.presenter.v == null) {
                //页面尚未就绪，延迟加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLoadData(tabFragment);
                    }
                }, 300);
            } else {
                tabLoadData(tabFragment);
            }
            NewsTab tab = tabFragment.getTab();
            if (tab != null) {
                // Channel id is nav_parameter when it is non-empty; otherwise it is the tab's id.
                Analytics.newPageBuilder(tabFragment.getContext(), "20001", "首页", false)
                        .setChannelId(TextUtils.isEmpty(tab.nav_parameter) ? tab.id : tab.nav_parameter)
                        .setEventName("频道切换")
                        .setChannelName(tab.name)
                        .build().reportEvent();
                // beforeIndex is read as the page being left. This listener never writes it, so
                // its value depends on NewsFragment.
                NewsTabFragment beforTabFragment = newsFragment.pagerAdapter.getTabFragment(newsFragment.beforeIndex);
                if (beforTabFragment != null) {
                    beforTabFragment.onCreateAnalytics(true, false);
                }
                //tabFragment  分析埋点resume
                tabFragment.onTabResume();
            }
        }
    }

    /**
     * viewpager 的第一个item onPageSelected方法不走，需要手动调用
     */
    public void onPageSelectedInvoke(int position) {
        // Unlike onPageSelected, this sends no analytics and does not touch the previous tab.
        NewsVideoManager.getInstance().exitFullScreen();//切换频道时退出视频全屏播放
        final NewsTabFragment tabFragment = newsFragment.pagerAdapter.getTabFragment(position);
        if (tabFragment != null) {
            //pager切换页时，需要手动请求数据
            if (!tabFragment.isAdded() || tabFragment.presenter == null || tabFragment.presenter.v == null) {
                //页面尚未就绪，延迟加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLoadData(tabFragment);
                    }
                }, 300);
            } else {
                tabLoadData(tabFragment);
            }
        }
    }
}
