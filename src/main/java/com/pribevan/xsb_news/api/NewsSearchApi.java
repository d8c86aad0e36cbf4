/*
 * Declares the search calls. Hot words and filter conditions take no parameters; suggestions,
 * place-number suggestions and the result list all take the same keyword request.
 */
package com.pribevan.xsb_news.api;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;
import com.pribevan.xsb_news.response.GetSearchConditionsResponse;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
import com.pribevan.xsb_news.response.NewsListResponse;

/**
 * 搜索：热搜词、输入联想、搜索结果、筛选条件、地方号联想。路径相对于应用的接口地址。
 */
public interface NewsSearchApi {
    @GET("search/hot_words")
    BaseTask<RT<NewsHotSearchResponse>> getHotSearch();

    /**
     * Both suggestion calls return NewsHotSearchResponse, the same type as the hot-word list, so
     * suggestions and hot words parse alike.
     */
    @GET("search/suggest")
    BaseTask<RT<NewsHotSearchResponse>> getKeyWordSearch(NewsKeyWordSearchRequest request);

    @GET("search/place_number_suggest")
    BaseTask<RT<NewsHotSearchResponse>> getLocalNumberKeyWordSearch(NewsKeyWordSearchRequest request);

    @GET("search/list")
    BaseTask<RT<NewsListResponse>> getSearchResult(NewsKeyWordSearchRequest request);

    @GET("search/conditions")
    BaseTask<RT<GetSearchConditionsResponse>> getSearchConditions();
}
