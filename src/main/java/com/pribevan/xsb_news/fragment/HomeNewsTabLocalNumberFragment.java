/*
 * Channel page for place numbers. It reuses NewsTabFragment's setup, then reads two flags from its
 * arguments and marks the request with isDiangHao. It then shows or hides the title bar and loads
 * either at once or when the tab resumes.
 */
package com.pribevan.xsb_news.fragment;

import android.os.Bundle;
import android.view.View;

import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;

/**
 * 地方号频道页：列表走地方号接口
 */
public class HomeNewsTabLocalNumberFragment extends NewsTabFragment {
    boolean showTitle;
    boolean loadOnCreate;

    /**
     * @param showTitle 是否显示标题栏(作为首页底部tab时显示)
     * @param loadData  创建页面后立即加载；否则在页面显示时加载
     */
    public static HomeNewsTabLocalNumberFragment getInstance(NewsTab newsTab, boolean showTitle, boolean loadData) {
        Bundle arg = new Bundle();
        arg.putParcelable("NewsTab", newsTab);
        arg.putBoolean("showTitle", showTitle);
        arg.putBoolean("loadData", loadData);
        HomeNewsTabLocalNumberFragment fragment = new HomeNewsTabLocalNumberFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initView(View v, NewsFragmentPresenter presenter) {
        super.initView(v, presenter);
        // The arguments must have been set through getInstance; otherwise getArguments() is null
        // and this line throws.
        showTitle = getArguments().getBoolean("showTitle");
        loadOnCreate = getArguments().getBoolean("loadData");
        // Set before any loadData call below, so the first request already carries the flag; a
        // null request is skipped.
        if (mRequest != null) {
            mRequest.isDiangHao = true;
        }
        ViewUtils.setVisibility(newsTitleView, showTitle ? View.VISIBLE : View.GONE);
        // With loadData true the list loads here, and onTabResume still issues LOAD when the tab
        // is shown.
        if (loadOnCreate) {
            loadData(LoadType.LOAD);
        }
    }

    @Override
    public void onTabResume() {
        // The parent's resume handling runs before the extra load.
        super.onTabResume();
        //首次显示时加载，已加载过的LOAD不再请求
        if (mRequest != null) {
            loadData(LoadType.LOAD);
        }
    }
}
