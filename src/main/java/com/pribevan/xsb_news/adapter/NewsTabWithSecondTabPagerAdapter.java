/*
 * Pages fragments for a tab list with second-level tabs and rebuilds every fragment on each
 * setFragments call instead of reusing any. Fragments join the FragmentManager lazily in
 * instantiateItem. Because destroyItem is empty, they stay added until the next setFragments
 * removes them.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.NewsTabFactory;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.response.NewsListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表标签页带二级标签适配器
 */
public class NewsTabWithSecondTabPagerAdapter extends PagerAdapter {
    private List<NewsTab> newsTabs;
    /**
     * Kept index-aligned with newsTabs by setFragments.
     */
    private List<NewsTabFragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * New fragments replace the previous ones, which are removed from the list and the
     * FragmentManager, and getCount follows the new newsTabs list. The
     * response is handed only to the first tab's fragment.
     */
    public void setFragments(List<NewsTab> newsTabs, NewsListResponse response, boolean cache) {
        this.newsTabs = newsTabs;
        // Old fragments are removed before the list is cleared; after clearing they could no
        // longer be reached and would stay added.
        for (NewsTabFragment old : fragments) {
            if (old.isAdded()) {
                fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
            }
        }
        fragments.clear();
        int size = ViewUtils.getSize(newsTabs);
        NewsTabFragment newsTabFragment;
        for (int i = 0; i < size; i++) {
            NewsTab newsTab = newsTabs.get(i);
            // Only index 0 receives the response. For three tabs, fragment 0 gets it and fragments
            // 1 and 2 get null.
            newsTabFragment = NewsTabFactory.createTabFragment(newsTab, i == 0 ? response : null);
            // Each new fragment starts with hasLoad and loadCache false.
            newsTabFragment.hasLoad = false;
            newsTabFragment.loadCache = false;
            fragments.add(newsTabFragment);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions index the fragment list directly, so setFragments must have run before the
        // pager asks for pages.
        NewsTabFragment tabFragment = fragments.get(position);
        //加入fragmentManager中，避免重复创建
        if (!tabFragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(), tabFragment).commitNowAllowingStateLoss();
        }
        return tabFragment;//这里返回的key是tabFragment
    }


    public NewsTabWithSecondTabPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Returns null for a negative position or one at or beyond the fragment count.
     */
    public NewsTabFragment getItem(int position) {
        if (position >= 0) {
            if (position >= ViewUtils.getSize(fragments)) {
                return null;
            } else {
                return fragments.get(position);//index必须一致。
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // The count follows newsTabs, which equals the fragment count after setFragments.
        return ViewUtils.getSize(newsTabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsTabs.get(position).name;
    }
}
