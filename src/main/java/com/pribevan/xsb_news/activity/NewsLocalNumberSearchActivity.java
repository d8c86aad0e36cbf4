/*
 * Runs the news search screen with local-number results: each override only forwards to the same
 * handler in NewsSearchActivity, and its annotation pairs it with a request code. Codes 1, 2 and 3
 * carry the hot-search list, keyword suggestions and keyword results, each with a success and a
 * failure handler.
 */
package com.pribevan.xsb_news.activity;

import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.presenter.NewsSearchPresenter;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
import com.pribevan.xsb_news.response.NewsListResponse;

/**
 * 地方号搜索：与新闻搜索同一界面，输入联想查的是地方号，历史单独保存（见 NewsSearchPresenter）
 */
public class NewsLocalNumberSearchActivity<P> extends NewsSearchActivity<NewsSearchPresenter> {

    // 网络结果只分发给本类声明的方法，故逐个声明

    @Override
    @MvpNetResult(netRequestCode = 1)
    protected void getHotSearchSuccess(NewsHotSearchResponse response) {
        super.getHotSearchSuccess(response);
    }

    /**
     * Failure handlers take the error message and code instead of a response.
     */
    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    protected void getHotSearchFail(String errorMsg, int errorCode) {
        super.getHotSearchFail(errorMsg, errorCode);
    }

    @Override
    @MvpNetResult(netRequestCode = 2)
    protected void getKeyWordSearchSuccess(NewsHotSearchResponse response) {
        super.getKeyWordSearchSuccess(response);
    }

    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    protected void getKeyWordSearchFail(String errorMsg, int errorCode) {
        super.getKeyWordSearchFail(errorMsg, errorCode);
    }

    /**
     * Code 3 returns a news list rather than search terms.
     */
    @Override
    @MvpNetResult(netRequestCode = 3)
    protected void getKeyWordSearchResultSuccess(NewsListResponse response) {
        super.getKeyWordSearchResultSuccess(response);
    }

    @Override
    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    protected void getKeyWordSearchResultFail(String errorMsg, int errorCode) {
        super.getKeyWordSearchResultFail(errorMsg, errorCode);
    }
}
