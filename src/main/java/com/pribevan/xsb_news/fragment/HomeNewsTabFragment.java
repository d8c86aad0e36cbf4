/*
 * Shows one home news channel as a list fragment built on NewsTabFragment. initView names
 * page-stay statistics after the current tab, optionally hides the title bar, and starts the first
 * load. The stay timer ends whenever the fragment is hidden and restarts when it is shown again.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;

import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_statistics.StatisticsBuilder;

public class HomeNewsTabFragment<P> extends NewsTabFragment implements View.OnClickListener {

    StatisticsBuilder builder;
    long start;

    @Override
    public void initView(View mView, NewsFragmentPresenter mPresenter) {
        super.initView(mView, mPresenter);
        //获取新闻类型
        NewsTab newsTab = getTab();
        if (newsTab != null) {
            // setTitleViewGone has to be called before initView, because the flag is read only
            // here.
            if(isTitleViewGone){
                ViewUtils.setVisibility(newsTitleView,View.GONE);
            }
            builder = ViewUtils.createStatisticsBuilder(newsTab.name + "页面停留时长", "A0010", "PageStay", newsTab.name + "页面");
        }
        onPageStart();
        loadData(LoadType.LOAD);
    }

    boolean isTitleViewGone;

    @Override
    public void onClick(View v) {

    }

    /***
     * 加载数据成功
     * @param response
     * @param loadType
     */
    @Override
    @MvpNetResult(netRequestCode = 1)
    protected void getNewsListSuccess(NewsListResponse response, LoadType loadType) {
        // Adds the request-code-1 success annotation on this class and otherwise delegates to
        // NewsTabFragment.
        super.getNewsListSuccess(response, loadType);
    }

    /***
     * 加载数据失败
     * @param error
     */
    @Override
    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    protected void getNewsListFail(String error, int erroCode, LoadType loadType) {
        // Same delegation, for the failure result.
        super.getNewsListFail(error, erroCode, loadType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes the current stay measurement; showing again starts a new one with a fresh
        // start time.
        if (hidden) {
            ViewUtils.pageEnd(builder, start);
        } else {
            onPageStart();
        }
    }

    public void onPageStart() {
        start = System.currentTimeMillis();
        ViewUtils.pageStart(builder);
    }

    public void setTitleViewGone(boolean isGone){
        isTitleViewGone=isGone;
    }
}
