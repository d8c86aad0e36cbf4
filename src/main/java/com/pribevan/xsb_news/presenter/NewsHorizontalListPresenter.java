/*
 * Fetches one page of a horizontal list. It wraps the three arguments in a request and hands the
 * call to the base presenter's getHttpData.
 */
package com.pribevan.xsb_news.presenter;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_news.request.NewsHorizontalListRequest;

/**
 * 横划列表页：按类型和文章取一页（请求码 0），sortNumber 为空时取第一页
 */
public class NewsHorizontalListPresenter extends IBasePresenter<IBaseView> {

    public void getHorizontalMessageList(int type, Long articleId, Long sortNumber) {
        getHttpData(ApiCallFactory.getInstance().createCall(new NewsHorizontalListRequest(type, articleId, sortNumber)), 0);
    }
}
