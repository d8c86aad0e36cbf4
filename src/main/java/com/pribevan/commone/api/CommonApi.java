/*
 * Declares the home feed, local channel, weather, live, vertical video and community endpoints as
 * annotated methods. A proxy built from this interface, as ApiCallFactory does, turns each call
 * into a BaseTask whose RT wraps the typed response. The GET or POST annotation gives the relative
 * path, and MvpNetIsCache picks the cache mode. Several paths are declared three times, once for
 * each cache setting, so a caller picks the cache behavior by choosing the method rather than by
 * passing a flag.
 */
package com.pribevan.commone.api;

import com.core.network.BaseTask;
import com.pribevan.community.request.CommunityVideoListRequest;
import com.pribevan.community.request.CommunityZanRequest;
import com.pribevan.community.request.PullBlackRequest;
import com.pribevan.community.response.CommunityVideoListResponse;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.MvpNetIsCache;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_local.request.GetNewsLocalTabRequest;
import com.pribevan.xsb_local.request.LocalFragmentRequest;
import com.pribevan.xsb_local.response.OtherCityListResponse;
import com.pribevan.xsb_news.request.BatchSubscribeRequest;
import com.pribevan.xsb_news.request.GetWeatherDataRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.request.NewsDetailVerticalVideoViewPagerRequest;
import com.pribevan.xsb_news.request.NewsListRequest;
import com.pribevan.xsb_news.request.NewsLiveTabRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveCommentResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveResponse;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news.response.NewsLiveTabFragmentResponse;
import com.pribevan.xsb_news.response.NewsTabResponse;
import com.pribevan.xsb_news.response.WeatherResponse;

/**
 * 首页新闻相关接口。路径相对于应用的接口地址。
 * 带 *Cached 的方法先给缓存再请求网络。
 */
public interface CommonApi {
    /** 首页频道（已订阅 focus 与未订阅 unFocus） */
    @GET("app_nav/list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.AFTER)
    BaseTask<RT<NewsTabResponse>> getNewsTab();

    /**
     * Same path as getNewsList and getMoreNewsList; the three differ only in cache mode, and the
     * last has no cache annotation at all.
     */
    @GET("article/list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.FIRST)
    BaseTask<RT<NewsListResponse>> getNewsListCached(NewsListRequest request);

    /**
     * The ONLY_TO_CACHE variant of the article/list path, with the same request type as its two
     * siblings.
     */
    @GET("article/list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_TO_CACHE)
    BaseTask<RT<NewsListResponse>> getNewsList(NewsListRequest request);

    /**
     * Carries no MvpNetIsCache annotation, so no cache handling is declared for this call.
     */
    @GET("article/list")
    BaseTask<RT<NewsListResponse>> getMoreNewsList(NewsListRequest request);

    /**
     * Repeats the three cache variants of the article/list methods, here on the list_by_code path.
     */
    @GET("article/list_by_code")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.FIRST)
    BaseTask<RT<NewsListResponse>> getNewsListByCodeCached(NewsListRequest request);

    /**
     * The ONLY_TO_CACHE member of the list_by_code trio.
     */
    @GET("article/list_by_code")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_TO_CACHE)
    BaseTask<RT<NewsListResponse>> getNewsListByCode(NewsListRequest request);

    /**
     * The uncached member of the list_by_code trio.
     */
    @GET("article/list_by_code")
    BaseTask<RT<NewsListResponse>> getMoreNewsListByCode(NewsListRequest request);

    /**
     * Repeats the same three cache variants once more, on the place_number article list path.
     */
    @GET("place_number/article_list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.FIRST)
    BaseTask<RT<NewsListResponse>> getDiFangHaoNewsListCached(NewsListRequest request);

    /**
     * The ONLY_TO_CACHE member of the place_number trio.
     */
    @GET("place_number/article_list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_TO_CACHE)
    BaseTask<RT<NewsListResponse>> getDiFangHaoNewsList(NewsListRequest request);

    /**
     * The uncached member of the place_number trio.
     */
    @GET("place_number/article_list")
    BaseTask<RT<NewsListResponse>> getMoreDiFangHaoNewsList(NewsListRequest request);

    /** 直播频道列表 */
    @GET("article/live_list")
    BaseTask<RT<NewsLiveTabFragmentResponse>> getLiveTabList(NewsLiveTabRequest request);

    /** 保存订阅的频道 */
    @POST("app_nav/batch_subscribe")
    BaseTask<RT<BaseResponse>> batchSubscribe(BatchSubscribeRequest request);

    /**
     * Both local tab methods take LocalFragmentRequest and return OtherCityListResponse, so the
     * caller chooses the path by choosing the method.
     */
    @GET("app_nav/local_list")
    BaseTask<RT<OtherCityListResponse>> getLocalTab(LocalFragmentRequest request);

    /**
     * The by_area path, with the same request and response types as getLocalTab.
     */
    @GET("app_nav/local_list_by_area")
    BaseTask<RT<OtherCityListResponse>> getLocalTabByArea(LocalFragmentRequest request);

    /**
     * Shares its path and request type with getSubordinateTabCache, so both resolve to the same
     * cached entry and differ only in cache mode.
     */
    @GET("place_number/nav_list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_TO_CACHE)
    BaseTask<RT<OtherCityListResponse>> getSubordinateTab(GetNewsLocalTabRequest request);

    /** 与 getSubordinateTab 同一缓存键，只用于读写缓存 */
    @GET("place_number/nav_list")
    @MvpNetIsCache(cacheMode = MvpNetIsCache.CacheMode.ONLY_IF_SUCCESS)
    BaseTask<RT<OtherCityListResponse>> getSubordinateTabCache(GetNewsLocalTabRequest request);

    /**
     * Weather detail, with no cache annotation, so each call goes to the network.
     */
    @GET("weather/detail")
    BaseTask<RT<WeatherResponse>> getWeatherData(GetWeatherDataRequest request);

    // live
    /** 直播详情 */
    @GET("live/detail")
    BaseTask<RT<NewsDetailLiveResponse>> getLiveDetail(NewsDetailLiveRequest request);

    /** 直播通知（未读数与列表） */
    @GET("live/notice")
    BaseTask<RT<NewsDetailLiveNoticeResponse>> getLiveNotice(NewsDetailLiveRequest request);

    /** 直播点赞 */
    @POST("live/like")
    BaseTask<RT<BaseResponse>> zanLive(NewsDetailLiveRequest request);

    /** 直播动态 */
    @GET("live/broadcast_list")
    BaseTask<RT<NewsDetailLiveInformationResponse>> getLiveInformation(NewsDetailLiveInformationRequest request);

    /** 直播评论列表 */
    @GET("live/comment_list")
    BaseTask<RT<NewsDetailLiveCommentResponse>> getLiveCommentList(NewsDetailLiveInformationRequest request);

    /** 发表直播评论 */
    @POST("live/comment")
    BaseTask<RT<BaseResponse>> submitLiveComment(NewsDetailLiveCommentRequest request);

    // vertical video pager
    /** 竖版短视频列表：id 之后的视频 */
    @GET("article/vertical_video_list")
    BaseTask<RT<NewsListResponse>> getVerticalVideoList(NewsDetailVerticalVideoViewPagerRequest request);

    // community video
    /** 社区视频列表（按板块，start 为上一页最后一条的 sort_rank） */
    @GET("forum/thread_list")
    BaseTask<RT<CommunityVideoListResponse>> getVideoList(CommunityVideoListRequest request);

    /** 拉黑视频作者 */
    @POST("forum/pull_black")
    BaseTask<RT<BaseResponse>> pullBlack(PullBlackRequest request);

    /** 社区视频点赞 */
    @POST("forum/thread_like")
    BaseTask<RT<BaseResponse>> communityZan(CommunityZanRequest request);

    // community video submit
    /** 发布社区视频 */
    @POST("forum/submit_thread")
    BaseTask<RT<BaseResponse>> submitCommunityVideo(com.pribevan.community.request.CommunitySubmitVideoRequest request);
}
