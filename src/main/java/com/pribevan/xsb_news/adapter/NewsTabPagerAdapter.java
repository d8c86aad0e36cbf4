/*
 * Keeps one NewsTabFragment per NewsTab and adds the fragments to the FragmentManager itself.
 * setTabs compares the old tab list with the new one: fragments of dropped tabs are removed, kept
 * tabs reuse their fragment and reload when their settings changed, and new tabs get a fragment
 * from NewsTabFactory. instantiateItem adds a fragment to the pager's container the first time it
 * is shown. destroyItem does nothing, so a fragment stays added until setTabs drops its tab.
 * setTabs must run before the pager asks for pages, since instantiateItem expects every tab to be
 * mapped.
 */
package com.pribevan.xsb_news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.NewsTabFactory;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.NewsTabFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新闻列表标签页适配器
 *
 */

public class NewsTabPagerAdapter extends PagerAdapter {
    private List<NewsTab> tabs;
    /**
     * Maps each tab to its fragment in tab order; matching tabs across calls relies on NewsTab's
     * equals and hashCode.
     */
    private LinkedHashMap<NewsTab, NewsTabFragment> tabFragments;
    private FragmentManager fragmentManager;
    /*当前显示的页面*/
    NewsTabFragment currentTabFragment;

    public NewsTabPagerAdapter(FragmentManager fragmentManager) {
        tabFragments = new LinkedHashMap<>();
        this.fragmentManager = fragmentManager;
    }

    public List<NewsTab> getTabs() {
        return tabs;
    }

    /**
     * 更新标签页集合：
     * 已删除标签页的fragment从fragmentManager中移除，其余标签页复用已有的fragment或新建
     */
    public void setTabs(List<NewsTab> tabs, boolean first) {
        //旧集合去掉新集合中仍有的标签，剩下的为已删除的标签，移除其fragment
        if (this.tabs != null) {
            // The list stored by the previous call is changed in place, leaving only tabs absent
            // from the new list. For example, old [A,B,C] and new [B,D] leave [A,C], whose
            // fragments are removed. A null new list removes nothing here, so every old fragment
            // is removed.
            if (tabs != null)
                this.tabs.removeAll(tabs);
            // fromIterable with no scheduler runs synchronously on the calling thread, so all
            // removals finish before the new map is built.
            Observable.fromIterable(this.tabs)
                    .subscribe(new Consumer<NewsTab>() {
                        @Override
                        public void accept(NewsTab item) throws Exception {
                            removeFragment(item);
                        }

                        /*移除frgment*/
                        public void removeFragment(NewsTab removedTab) throws Exception {
                            NewsTabFragment removeTabFragment = tabFragments.get(removedTab);
                            // Only fragments already added are removed. commitNowAllowingStateLoss
                            // runs at once and does not throw after state has been saved.
                            if (removeTabFragment != null && removeTabFragment.isAdded()) {
                                fragmentManager.beginTransaction()
                                        .remove(removeTabFragment)
                                        .commitNowAllowingStateLoss();
                            }
                        }
                    });

        }
        this.tabs = tabs;
        //新的标签页与fragment映射，已有的fragment复用
        LinkedHashMap<NewsTab, NewsTabFragment> newTabFragments = new LinkedHashMap<NewsTab, NewsTabFragment>();
        if (this.tabs != null) {
            Observable.fromIterable(tabs)
                    .subscribe(new Consumer<NewsTab>() {
                        @Override
                        public void accept(NewsTab item) throws Exception {
                            updateFragment(item);
                        }

                        // A tab found in the old map keeps its fragment; otherwise a new one is
                        // created. Either way the tab is entered into the new map in the order of
                        // the new list.
                        public void updateFragment(NewsTab item) throws Exception {
                            NewsTabFragment newsTabFragment;
                            NewsTabFragment tabFragment = tabFragments.get(item);
                            if (tabFragment == null) {
                                tabFragment = NewsTabFactory.createTabFragment(item);
                                newsTabFragment = tabFragment;

                            } else {//已有的页面更新tab，必要时刷新列表
                                NewsTab olderTab = tabFragment.getTab();
                                // A nav_type change alone reinitialises the list but neither
                                // replaces the arguments nor reloads.
                                if (!olderTab.nav_type.equals(item.nav_type)) {//nav_type变化时重新初始化列表
                                    tabFragment.initRecyclerView();
                                }
                                // A change in enabled or nav_parameter stores the new tab under
                                // the "NewsTab" argument, marks the fragment unloaded and reloads
                                // with LoadType.LOAD.
                                if (olderTab.enabled != item.enabled || !ViewUtils.isEqual(olderTab.nav_parameter, item.nav_parameter)) {
                                    Bundle arguments = tabFragment.getArguments();
                                    if (arguments != null) {
                                        arguments.remove("NewsTab");
                                        arguments.putParcelable("NewsTab", item);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("NewsTab", item);
                                        tabFragment.setArguments(bundle);
                                    }
                                    // 标记为未加载，重新加载数据
                                    tabFragment.hasLoad = false;
                                    // Only a nav_parameter change rebuilds the list here; a change
                                    // in enabled alone reloads into the existing list.
                                    if (!ViewUtils.isEqual(olderTab.nav_parameter, item.nav_parameter)) {//频道参数变化时重新初始化列表
                                        tabFragment.initRecyclerView();
                                    }
                                    tabFragment.loadData(LoadType.LOAD);
                                }
                                newsTabFragment = tabFragment;
                            }
                            newTabFragments.put(item, newsTabFragment);
                        }
                    });
        }
        // The same map object is emptied and refilled, so dropped tabs leave it and its order
        // follows the new list.
        tabFragments.clear();
        tabFragments.putAll(newTabFragments);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the fragment as the page key, so a page is matched through the
        // fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A tab with no mapped fragment makes tabFragment null here, so setTabs must have covered
        // this position.
        NewsTab tab = tabs.get(position);
        NewsTabFragment tabFragment = tabFragments.get(tab);
        //加入fragmentManager中，避免重复创建
        if (!tabFragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(), tabFragment).commitNowAllowingStateLoss();
        }
        return tabFragment;//这里返回的key是tabFragment
    }


    @Override
    public int getItemPosition(Object object) {
        // 调用 notifyDataSetChanged() 时刷新所有页面
        return POSITION_NONE;
    }

    /**
     * Left empty, so fragments scrolled out of range stay added and keep their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }


    /**
     * Returns null for a negative position or one at or beyond the map size. Otherwise it looks up
     * the tab at that index, which relies on setTabs keeping tabs and the map in the same order.
     */
    public NewsTabFragment getTabFragment(int position) {
        int size = tabFragments.size();
        if (position >= 0) {
            if (position >= size) {
                return null;
            } else {
                return tabFragments.get(tabs.get(position));//index必须一致。

            }
        }
        return null;
    }

    //记录当前的主Fragment，getCurrentTabFragment()方法中会用到
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the key returned by instantiateItem, always a NewsTabFragment here, so
        // the cast holds.
        currentTabFragment = (NewsTabFragment) object;
    }

    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    public NewsTabFragment getCurrentTabFragment() {
        return currentTabFragment;
    }
}
