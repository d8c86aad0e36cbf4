/*
 * Reports false from isRecyclerViewFragment, so code that checks it treats this
 * HomeNewsTabFragment subclass as not list-based.
 */
package com.pribevan.xsb_news.fragment;

/**
 * 首页频道中的网页页：频道的nav_parameter为链接时由NewsJumpUtils创建，页面由NewsTabFragment的网页部分加载
 */
public class HomeNewsWebTabFragment extends HomeNewsTabFragment {

    @Override
    public boolean isRecyclerViewFragment() {
        return false;
    }
}
