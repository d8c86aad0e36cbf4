/*
 * Shows the news version of the search screen on top of NewsSearchActivity and adds a service-link
 * list above the keyword results. Network results reach the methods tagged with MvpNetResult,
 * paired by request code and by success or failure. getSearchConditions issues code 4. Most
 * overrides only pass through to the base class. The keyword-result success handler prepends a
 * header item to the service links before the base class sees the response.
 */
package com.pribevan.xsb_news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsSearchResultServiceAdapter;
import com.pribevan.xsb_news.bean.NewsSearchServiceItemBean;
import com.pribevan.xsb_news.presenter.NewsSearchPresenter;
import com.pribevan.xsb_news.response.GetSearchConditionsResponse;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
import com.pribevan.xsb_news.response.NewsListResponse;

/**
 * 新闻搜索Activity，新闻版
 */
public class NewsSearch_NewActivity<P> extends NewsSearchActivity<NewsSearchPresenter> {

    /**
     * Bound by NewsSearch_NewActivity_ViewBinding under the same id.
     */
    @BindView(R2.id.rcv_service)
    RecyclerView rcv_service;
    NewsSearchResultServiceAdapter searchResultServiceAdapter;

    @Override
    public void initView(NewsSearchPresenter presenter) {
        // The base setup runs first so the inherited views are ready before the service adapter is
        // attached.
        super.initView(presenter);
        searchResultServiceAdapter = new NewsSearchResultServiceAdapter();
        rcv_service.setAdapter(searchResultServiceAdapter);
    }


    @Override
    @MvpNetResult(netRequestCode = 3)
    protected void getKeyWordSearchResultSuccess(NewsListResponse response) {
        // The response list is changed in place. For example, three links become four items with
        // the header named 服务 at index 0, plus 8dp of bottom padding.
        if(!ViewUtils.isEmpty(response.web_link_list)){//当有服务时，显示
            NewsSearchServiceItemBean newsSearchServiceItemBean = new NewsSearchServiceItemBean();
            newsSearchServiceItemBean.name = "服务";
            response.web_link_list.add(0,newsSearchServiceItemBean);
           rcv_service.setPadding(0,0,0, ScreenUtils2.dp2px(this,8));
        }else {
            // With no links (null or empty), the padding is removed and the adapter still receives
            // that same list.
            rcv_service.setPadding(0,0,0,0);
        }
        searchResultServiceAdapter.setData(response.web_link_list);
        // Called last, so the base handler gets the response that already holds the inserted
        // header.
        super.getKeyWordSearchResultSuccess(response);

    }

    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    protected void getKeyWordSearchResultFail(String errorMsg, int netRequestCode) {
        super.getKeyWordSearchResultFail(errorMsg, netRequestCode);

    }

    @Override
    @MvpNetResult(netRequestCode = 2)
    protected void getKeyWordSearchSuccess(NewsHotSearchResponse response) {
        super.getKeyWordSearchSuccess(response);
    }

    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    protected void getKeyWordSearchFail(String errorMsg, int netRequestCode) {
        super.getKeyWordSearchFail(errorMsg, netRequestCode);
    }

    @Override
    @MvpNetResult(netRequestCode = 1)
    protected void getHotSearchSuccess(NewsHotSearchResponse response) {
        super.getHotSearchSuccess(response);
    }

    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    protected void getHotSearchFail(String errorMsg, int netRequestCode) {
        super.getHotSearchFail(errorMsg, netRequestCode);

    }

    @Override
    @MvpNetResult(netRequestCode = 4)
    protected void getSearchConditionsSuccess(GetSearchConditionsResponse response) {
        super.getSearchConditionsSuccess(response);
    }

    @Override
    public void getSearchConditions() {
        // The condition bar is shown before the request is made. Code 4 routes the reply to
        // getSearchConditionsSuccess.
        ViewUtils.setVisibility(ll_searchCondition, View.VISIBLE);
        CreateTaskFactory.createTask(this, ApiCallFactory.getInstance().getSearchConditions(), 4);
    }

    @Override
    public void showSearchKeyWord(String key) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
