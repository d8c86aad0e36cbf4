/*
 * Single entry point that hands out request tasks. It holds three lazily built service proxies,
 * one each for CommonApi, NewsDetailApi and NewsSearchApi, each created once by
 * CreateTaskFactory.createService and then reused. Its instance methods forward one request type
 * to one proxy method and return that method's BaseTask. The createCall and create overloads are
 * chosen at compile time by the declared request type, so the request's class decides which
 * endpoint is reached. The instance holds no state of its own, and every call goes through the
 * static proxies.
 */
package com.pribevan.api;

import com.core.network.BaseTask;
import com.pribevan.commone.api.CommonApi;
import com.pribevan.community.request.CommunityVideoListRequest;
import com.pribevan.community.response.CommunityVideoListResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.api.NewsDetailApi;
import com.pribevan.xsb_news.api.NewsSearchApi;
import com.pribevan.xsb_news.request.DelNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentZanRequest;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailTopicListRequest;
import com.pribevan.xsb_news.request.NewsDetailZanOrCollectionRequest;
import com.pribevan.xsb_news.request.NewsHorizontalListRequest;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;
import com.pribevan.xsb_news.request.NewsLocalNumberAttentionRequest;
import com.pribevan.xsb_news.request.NewsLocalNumberPushRequest;
import com.pribevan.xsb_news.request.ReadTimeRequest;
import com.pribevan.xsb_news.response.GetSearchConditionsResponse;
import com.pribevan.xsb_news.response.NewsCommentResponse;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news.response.NewsHorizontalListResponse;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news.request.NewsLiveTabRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveResponse;
import com.pribevan.xsb_news.response.NewsLiveTabFragmentResponse;

/**
 * 接口调用入口：getApi 给出接口代理，createCall 按请求类型给出对应的请求任务
 */
public class ApiCallFactory {
    /**
     * Null until getApi first runs; after that it holds the one CommonApi proxy shared by all
     * callers.
     */
    private static CommonApi api;
    private static final ApiCallFactory instance = new ApiCallFactory();

    /**
     * Synchronized so that two first calls at once cannot each build a proxy; the check and the
     * creation both run under the class lock.
     */
    public static synchronized CommonApi getApi() {
        if (api == null)
            api = CreateTaskFactory.createService(CommonApi.class);
        return api;
    }

    public static ApiCallFactory getInstance() {
        return instance;
    }

    /**
     * This overload is picked by NewsLiveTabRequest and fetches the live channel list through the
     * common proxy.
     */
    public BaseTask<RT<NewsLiveTabFragmentResponse>> createCall(NewsLiveTabRequest request) {
        return getApi().getLiveTabList(request);
    }

    // news detail, topic, like/collect and comments
    private static NewsDetailApi detailApi;

    /**
     * Uses the same lazy, class-locked creation as getApi, here for the detail proxy.
     */
    public static synchronized NewsDetailApi getDetailApi() {
        if (detailApi == null)
            detailApi = CreateTaskFactory.createService(NewsDetailApi.class);
        return detailApi;
    }

    /**
     * Fetches the article detail through the detail proxy.
     */
    public BaseTask<RT<NewsDetailResponse>> getNewsDetail(GetNewsDetailRequest request) {
        return getDetailApi().getNewsDetail(request);
    }

    /**
     * Collect and like take the same request type and differ only in the proxy method they reach.
     */
    public BaseTask<RT<BaseResponse>> collectNews(NewsDetailZanOrCollectionRequest request) {
        return getDetailApi().collectNews(request);
    }

    public BaseTask<RT<BaseResponse>> zanNews(NewsDetailZanOrCollectionRequest request) {
        return getDetailApi().zanNews(request);
    }

    public BaseTask<RT<NewsListResponse>> getNewsTopicList(NewsDetailTopicListRequest request) {
        return getDetailApi().getNewsTopicList(request);
    }

    /**
     * Identical to getNewsTopicList, with the same request type and the same proxy method, offered
     * as a createCall overload as well.
     */
    public BaseTask<RT<NewsListResponse>> createCall(NewsDetailTopicListRequest request) {
        return getDetailApi().getNewsTopicList(request);
    }

    public BaseTask<RT<NewsCommentResponse>> getNewsComments(GetNewsCommentRequest request) {
        return getDetailApi().getNewsComments(request);
    }

    /**
     * Takes the same request as getNewsComments but reaches getHotNewsComments instead.
     */
    public BaseTask<RT<NewsCommentResponse>> getNewsCommentsAlt(GetNewsCommentRequest request) {
        return getDetailApi().getHotNewsComments(request);
    }

    /**
     * This overload is picked by GetNewsCommentZanRequest and reaches the proxy's zanComment.
     */
    public BaseTask<RT<BaseResponse>> createCall(GetNewsCommentZanRequest request) {
        return getDetailApi().zanComment(request);
    }

    /**
     * Uses the same request type as CommonApi.submitLiveComment, but posts through the detail
     * proxy's submitNewsComment.
     */
    public BaseTask<RT<BaseResponse>> submitNewsComment(NewsDetailLiveCommentRequest request) {
        return getDetailApi().submitNewsComment(request);
    }

    public BaseTask<RT<BaseResponse>> deleteNewsComment(DelNewsCommentRequest request) {
        return getDetailApi().deleteNewsComment(request);
    }

    /**
     * This createCall overload and the next two each map one request class to one detail proxy
     * method: readTime, attentionLocalNumber and pushLocalNumber.
     */
    public BaseTask<RT<BaseResponse>> createCall(ReadTimeRequest request) {
        return getDetailApi().readTime(request);
    }

    public BaseTask<RT<BaseResponse>> createCall(NewsLocalNumberAttentionRequest request) {
        return getDetailApi().attentionLocalNumber(request);
    }

    public BaseTask<RT<BaseResponse>> createCall(NewsLocalNumberPushRequest request) {
        return getDetailApi().pushLocalNumber(request);
    }

    /**
     * The horizontal list overload, which also goes through the detail proxy.
     */
    public BaseTask<RT<NewsHorizontalListResponse>> createCall(NewsHorizontalListRequest request) {
        return getDetailApi().getHorizontalList(request);
    }

    // search
    private static NewsSearchApi searchApi;

    /**
     * The third lazily built proxy, with the same locking as getApi.
     */
    public static synchronized NewsSearchApi getSearchApi() {
        if (searchApi == null)
            searchApi = CreateTaskFactory.createService(NewsSearchApi.class);
        return searchApi;
    }

    /**
     * Hot search takes no request argument.
     */
    public BaseTask<RT<NewsHotSearchResponse>> getHotSearchTask() {
        return getSearchApi().getHotSearch();
    }

    public BaseTask<RT<NewsHotSearchResponse>> getKeyWordSearchTask(NewsKeyWordSearchRequest request) {
        return getSearchApi().getKeyWordSearch(request);
    }

    /**
     * Takes the same request type as getKeyWordSearchTask but is sent to the local-number search
     * method instead.
     */
    public BaseTask<RT<NewsHotSearchResponse>> getLocalNumberKeyWordSearchTask(NewsKeyWordSearchRequest request) {
        return getSearchApi().getLocalNumberKeyWordSearch(request);
    }

    public BaseTask<RT<NewsListResponse>> getSearchResultTask(NewsKeyWordSearchRequest request) {
        return getSearchApi().getSearchResult(request);
    }

    public BaseTask<RT<GetSearchConditionsResponse>> getSearchConditions() {
        return getSearchApi().getSearchConditions();
    }
    // live
    public BaseTask<RT<NewsDetailLiveResponse>> getLiveDetail(NewsDetailLiveRequest request) {
        // The live calls use the common proxy, because CommonApi declares these endpoints.
        return getApi().getLiveDetail(request);
    }

    public BaseTask<RT<NewsDetailLiveNoticeResponse>> getLiveNotice(NewsDetailLiveRequest request) {
        return getApi().getLiveNotice(request);
    }

    public BaseTask<RT<BaseResponse>> zanLive(NewsDetailLiveRequest request) {
        return getApi().zanLive(request);
    }

    /**
     * Named create rather than createCall; this overload is picked by the live information request
     * type.
     */
    public BaseTask<RT<NewsDetailLiveInformationResponse>> create(NewsDetailLiveInformationRequest request) {
        return getApi().getLiveInformation(request);
    }

    // community video
    public BaseTask<RT<CommunityVideoListResponse>> create(CommunityVideoListRequest request) {
        // The second create overload, picked by CommunityVideoListRequest.
        return getApi().getVideoList(request);
    }

    // community video submit
    public BaseTask<RT<BaseResponse>> createRequest(com.pribevan.community.request.CommunitySubmitVideoRequest request) {
        // Forwards a community video submission to CommonApi.submitCommunityVideo.
        return getApi().submitCommunityVideo(request);
    }
}
