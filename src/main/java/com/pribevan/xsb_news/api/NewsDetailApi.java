/*
 * Declares the network calls behind the article detail screen. Each method's annotation gives the
 * HTTP verb and a relative path, and its request object carries the parameters. Each call returns
 * a BaseTask that wraps RT around a typed response. Write actions return only a BaseResponse:
 * collect, like, comment create and delete, read time, and place-number attention and push. Reads
 * return a detail, comment, news-list or horizontal-list response.
 */
package com.pribevan.xsb_news.api;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_news.request.DelNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentZanRequest;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailTopicListRequest;
import com.pribevan.xsb_news.request.NewsDetailZanOrCollectionRequest;
import com.pribevan.xsb_news.request.NewsHorizontalListRequest;
import com.pribevan.xsb_news.request.NewsLocalNumberAttentionRequest;
import com.pribevan.xsb_news.request.NewsLocalNumberPushRequest;
import com.pribevan.xsb_news.request.ReadTimeRequest;
import com.pribevan.xsb_news.response.NewsCommentResponse;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news.response.NewsHorizontalListResponse;
import com.pribevan.xsb_news.response.NewsListResponse;

/**
 * 新闻详情、专题、点赞收藏、评论和地方号关注推送接口。路径相对于应用的接口地址。
 */
public interface NewsDetailApi {
    @GET("article/detail")
    BaseTask<RT<NewsDetailResponse>> getNewsDetail(GetNewsDetailRequest request);

    /**
     * Collecting and liking an article share one request type, NewsDetailZanOrCollectionRequest,
     * so the same object shape serves both actions; only the path differs.
     */
    @POST("favorite/collect_action")
    BaseTask<RT<BaseResponse>> collectNews(NewsDetailZanOrCollectionRequest request);

    @POST("article/like")
    BaseTask<RT<BaseResponse>> zanNews(NewsDetailZanOrCollectionRequest request);

    /** 专题小组的新闻列表 */
    @GET("article/subject_group_list")
    BaseTask<RT<NewsListResponse>> getNewsTopicList(NewsDetailTopicListRequest request);

    /**
     * The normal and hot comment lists take the same GetNewsCommentRequest and return the same
     * NewsCommentResponse, so one parsing path can handle both.
     */
    @GET("comment/list")
    BaseTask<RT<NewsCommentResponse>> getNewsComments(GetNewsCommentRequest request);

    /** 热门评论 */
    @GET("comment/hot_list")
    BaseTask<RT<NewsCommentResponse>> getHotNewsComments(GetNewsCommentRequest request);

    /**
     * Liking a comment uses its own request type, separate from article likes, and only reports
     * success or failure through BaseResponse.
     */
    @POST("comment/like")
    BaseTask<RT<BaseResponse>> zanComment(GetNewsCommentZanRequest request);

    /** 发表文章评论，parent_comment_id 不为空时为回复该评论 */
    @POST("comment/create")
    BaseTask<RT<BaseResponse>> submitNewsComment(NewsDetailLiveCommentRequest request);

    @POST("comment/delete")
    BaseTask<RT<BaseResponse>> deleteNewsComment(DelNewsCommentRequest request);

    /**
     * Posts reading time for an article; like the other write actions here, it returns just the
     * base status.
     */
    @POST("article/read_time")
    BaseTask<RT<BaseResponse>> readTime(ReadTimeRequest request);

    @POST("place_number/attention")
    BaseTask<RT<BaseResponse>> attentionLocalNumber(NewsLocalNumberAttentionRequest request);

    /**
     * Attention and push for a place number are separate POST calls with separate request types.
     */
    @POST("place_number/push")
    BaseTask<RT<BaseResponse>> pushLocalNumber(NewsLocalNumberPushRequest request);

    /** 横划列表页 */
    @GET("article/horizontal_list")
    BaseTask<RT<NewsHorizontalListResponse>> getHorizontalList(NewsHorizontalListRequest request);
}
