/*
 * Hosts the home news tab: a tab strip bound to a pager of channel pages, a search bar and a
 * channel edit button. On setup it asks the presenter for channels, and getTabSuccess, annotated
 * for request code 1, passes the result to setTabs. setTabs rebuilds the adapter and the strip,
 * then replays page selection for the current item. The edit dialog reports back through
 * EditNewsTabListener, which saves and reapplies the lists. changeSearchHeight lets list scrolling
 * collapse the search bar, and the login receiver registered in initView is unregistered in
 * onDestroy.
 */
package com.pribevan.xsb_news.fragment;

import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.NewsFragmentPagerListener;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsTabPagerAdapter;
import com.pribevan.xsb_news.adapter.editnewstab.EditNewsTabListener;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news.response.NewsTabResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻tab：顶部频道标签(服务器给出的已订阅频道)、频道编辑入口和各频道页面
 */
public class NewsFragment extends BaseTitleFragment<NewsFragmentPresenter> implements EditNewsTabListener {
    public NewsTabPagerAdapter pagerAdapter;
    /*上一次选中的频道位置*/
    public int beforeIndex;
    ViewPagerTabLayout vtl_newsTab;
    MyViewPager vp_news;
    View tv_search;
    View tv_editTab;
    NewsFragmentPagerListener pagerListener;
    /**
     * setTabs replaces this with a fresh ArrayList, so later changes to the caller's list do not
     * reach it.
     */
    List<NewsTab> newsTabs;
    List<NewsTab> unFocusTabs;
    /**
     * Full search-bar height captured in initView; changeSearchHeight never grows the bar past it.
     */
    int searchHeight;
    /*频道来自缓存时需要判断频道是否停用*/
    boolean isCache;
    NewsFragmentPresenter.LoginBroadcast loginBroadcast;

    @Override
    public int layoutId() {
        return R.layout.news_fragment_news;
    }

    @Override
    public void initView(View rootView, NewsFragmentPresenter presenter) {
        vtl_newsTab = rootView.findViewById(R.id.vtl_newsTab);
        vp_news = rootView.findViewById(R.id.vp_news);
        tv_search = rootView.findViewById(R.id.tv_search);
        tv_editTab = rootView.findViewById(R.id.tv_editTab);
        searchHeight = tv_search.getLayoutParams().height;
        pagerAdapter = new NewsTabPagerAdapter(getChildFragmentManager());
        vp_news.setAdapter(pagerAdapter);
        // The listener is kept in pagerListener so setTabs can replay a selection through
        // onPageSelectedInvoke.
        vp_news.addOnPageChangeListener(pagerListener = new NewsFragmentPagerListener(this) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                beforeIndex = position;
                // Enabled state is recomputed on each page change, using isCache to decide whether
                // disabled channels matter.
                presenter.changeTabEnableStatus(vtl_newsTab, newsTabs, isCache, position);
            }
        });
        vtl_newsTab.setupWithViewPager(vp_news);
        tv_editTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this fragment as its listener and the current index, so it can
                // report back through both onEditFragmentDismiss overloads.
                new EditNewTabFragment().show(getChildFragmentManager(), NewsFragment.this, vp_news.getCurrentItem());
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.activityJump(NewsFragment.this, getString(R.string.news_search_path), -1);
            }
        });
        // Kept so onDestroy can unregister the same receiver.
        loginBroadcast = presenter.registerLoginBroadcast();
        // Requested last, after the adapter, pager and listener exist, because setTabs uses all
        // three.
        presenter.getNewsTab();
    }

    @MvpNetResult(netRequestCode = 1)
    public void getTabSuccess(NewsTabResponse response) {
        disMissProgress();
        // Server data clears the cache flag, so isNeedJudgeEnable reports false afterwards.
        isCache = false;
        setTabs(response.focus, response.unFocus);
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void getTabFail(String error, int code) {
        disMissProgress();
    }

    /**
     * 设置频道并显示，切换后当前页需要手动加载
     */
    public void setTabs(List<NewsTab> tabs, List<NewsTab> unFocus) {
        // A null list becomes empty, so the size and isEmpty checks below cannot throw.
        newsTabs = tabs == null ? new ArrayList<NewsTab>() : new ArrayList<>(tabs);
        unFocusTabs = unFocus;
        // The adapter receives a separate copy, so it and newsTabs never share one list.
        pagerAdapter.setTabs(new ArrayList<>(newsTabs), true);
        pagerAdapter.notifyDataSetChanged();
        vtl_newsTab.notifyDataSetChanged();
        presenter.changeTabEnableStatus(vtl_newsTab, newsTabs, isCache, vp_news.getCurrentItem());
        if (!newsTabs.isEmpty()) {
            // Clamps the old index into the new list; for example, current item 5 with 3 tabs
            // gives 2.
            final int position = Math.min(vp_news.getCurrentItem(), newsTabs.size() - 1);
            // Posted so the selection runs after setTabs returns, once the adapter and strip
            // updates above are applied.
            vp_news.post(new Runnable() {
                @Override
                public void run() {
                    pagerListener.onPageSelectedInvoke(position);
                }
            });
        }
    }

    /**
     * 编辑频道关闭：保存订阅并重新显示频道
     */
    @Override
    public void onEditFragmentDismiss(List<NewsTab> subscribeTabs, List<NewsTab> noSubscribeTabs, boolean isFail) {
        // A failure or null list leaves the current tabs unchanged and saves nothing.
        if (isFail || subscribeTabs == null) {
            return;
        }
        // The new subscription is saved first, then shown through the same path as a server
        // result.
        presenter.saveNewsTab(subscribeTabs, noSubscribeTabs);
        setTabs(subscribeTabs, noSubscribeTabs);
    }

    @Override
    public void onEditFragmentDismiss(int currentPos) {
        // Out-of-range indexes such as -1, or any value not below the adapter count, are ignored;
        // false switches without animation.
        if (currentPos >= 0 && currentPos < pagerAdapter.getCount()) {
            vp_news.setCurrentItem(currentPos, false);
        }
    }

    /**
     * 列表滚动时收起(dy>0)或展开(dy<0)搜索栏
     */
    public void changeSearchHeight(int dy) {
        if (tv_search == null) {
            return;
        }
        ViewGroup.LayoutParams params = tv_search.getLayoutParams();
        // Clamps to the range 0 to searchHeight. With searchHeight 100: at 100 with dy 30 the
        // height becomes 70, at 70 with dy -50 it becomes 100, and dy 200 gives 0.
        int height = Math.max(0, Math.min(searchHeight, params.height - dy));
        // Skips setLayoutParams, and the layout pass it triggers, when the height would not
        // change.
        if (height != params.height) {
            params.height = height;
            tv_search.setLayoutParams(params);
        }
    }

    /**
     * 频道来自缓存时，停用的频道不加载
     */
    public boolean isNeedJudgeEnable() {
        return isCache;
    }

    /**
     * 登录成功后刷新当前频道
     */
    public void registerLoginBroadcastCallback() {
        // Nothing happens when the adapter has no current page.
        NewsTabFragment current = pagerAdapter.getCurrentTabFragment();
        if (current != null) {
            // FLASH reloads the visible channel so its content reflects the new login.
            current.loadData(LoadType.FLASH);
        }
    }

    @Override
    public void notifyFragmentFlash() {
        NewsTabFragment current = pagerAdapter.getCurrentTabFragment();
        if (current != null) {
            current.notifyFragmentFlash();
        }
    }

    @Override
    public void onDestroy() {
        // Null if initView never ran, in which case there is nothing to unregister.
        if (loginBroadcast != null) {
            LocalBroadcastManager.getInstance(XSBCoreApplication.getInstance()).unregisterReceiver(loginBroadcast);
        }
        super.onDestroy();
    }
}
