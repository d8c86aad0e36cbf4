/*
 * Drives a news search screen. It fetches hot searches, keyword suggestions and search results
 * through getHttpData, tagging each request 1, 2 or 3. It also keeps a short list of recent search
 * terms as JSON in SPUtil. Whether the attached view is a NewsLocalNumberSearchActivity decides
 * both the keyword endpoint and the storage key, so the two screens keep separate histories.
 * saveToHistory, getSearchHistory and clearHistory all go through getSearchHistoryKey and share
 * the same stored string.
 */
package com.pribevan.xsb_news.presenter;

import com.alibaba.fastjson.JSON;
import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_news.activity.NewsLocalNumberSearchActivity;
import com.pribevan.xsb_news.activity.NewsSearchActivity;
import com.pribevan.xsb_news.bean.NewsHotSearchBean;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchPresenter extends IBasePresenter<NewsSearchActivity> {
    private static final String searchHistoryKey = "SearchHistoryKey";
    private static final String newsLocalNumbersearchHistoryKey = "newsLocalNumbersearchHistoryKey";
    /**
     * Maximum number of history entries that saveToHistory keeps.
     */
    int size = 5;

    public NewsSearchPresenter() {
    }

    public void getSearchHot() {
        if (v != null) {
            // Stops before showing a dialog or starting a request when the activity is destroyed
            // or finishing.
            if(v.isDestroyed())return;
            if (v.isFinishing())return;
            v.showProgressDialog("正在加载");
            getHttpData(ApiCallFactory.getInstance().getHotSearchTask(), 1);
        }
    }

    public void getKeyWordSearch(String q) {
        getHttpData(getKeyWordListTask(q), 2);
    }

    private BaseTask<RT<NewsHotSearchResponse>> getKeyWordListTask(String q) {
        if (v instanceof NewsLocalNumberSearchActivity) {
            return ApiCallFactory.getInstance().getLocalNumberKeyWordSearchTask(new NewsKeyWordSearchRequest(q));
        }
        return ApiCallFactory.getInstance().getKeyWordSearchTask(new NewsKeyWordSearchRequest(q));
    }

    public void getKeyWordSearchResult(NewsKeyWordSearchRequest request, LoadType loadType) {
        if (loadType == LoadType.LOAD) {
            // Only LoadType.LOAD shows a dialog. v must be attached here, since it is used without
            // a null check.
            v.showProgressDialog("正在搜索");
        }
        getHttpData(ApiCallFactory.getInstance().getSearchResultTask(request), 3);
    }

    public void saveToHistory(String content) {
        List<NewsHotSearchBean> list = getSearchHistory();
        if (list == null) {
            list = new ArrayList<>();
        }
        NewsHotSearchBean item = new NewsHotSearchBean(content);
        // Relies on NewsHotSearchBean equality, so a repeated term is moved to the front rather
        // than stored twice.
        if (list.contains(item)) {
            list.remove(item);
            list.add(0, item);
        } else {
            list.add(0, item);
        }
        int count = ViewUtils.size(list);
        // At most one entry is added per call, so dropping the last one keeps the cap: with 5
        // stored and a new term, 6 entries drop back to 5.
        if (count > size) {
            list.remove(count - 1);
        }
        String json = JSON.toJSONString(list);
        SPUtil.get().put(getSearchHistoryKey(), json);
    }


    public List<NewsHotSearchBean> getSearchHistory() {
        String s = SPUtil.get().getString(getSearchHistoryKey());
        // Returns null when nothing is stored, which saveToHistory replaces with an empty list.
        if (s != null) {
            return JSON.parseArray(s, NewsHotSearchBean.class);
        }
        return null;
    }

    private String getSearchHistoryKey() {
        if (v instanceof NewsLocalNumberSearchActivity) {
            return newsLocalNumbersearchHistoryKey;
        }
        return searchHistoryKey;
    }

    public void clearHistory() {
        SPUtil.get().remove(getSearchHistoryKey());
    }
}
