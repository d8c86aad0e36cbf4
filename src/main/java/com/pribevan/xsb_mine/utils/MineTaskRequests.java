/*
 * Declares the mine-section HTTP endpoints as an annotated interface whose implementation comes
 * from CreateTaskFactory.createService, so each abstract method maps its @GET or @POST relative
 * path to a BaseTask yielding an RT-wrapped response. Request objects carry the parameters:
 * MineCommentRequest for comment list, like and delete calls, MineMessageRequest for notices,
 * pushed hot news and interaction messages, MineBrokeNewsRequest for read history, favourites and
 * reports, and MineSubmitRequest for both report and feedback submission. Read history and
 * favourites share one response type, as do the layout and account detail calls.
 */
package com.pribevan.xsb_mine.utils;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.request.MineBrokeNewsRequest;
import com.pribevan.xsb_mine.request.MineCommentRequest;
import com.pribevan.xsb_mine.request.MineMessageRequest;
import com.pribevan.xsb_mine.response.AssociateResponse;
import com.pribevan.xsb_mine.response.HotResponse;
import com.pribevan.xsb_mine.response.MessageResponse;
import com.pribevan.xsb_mine.response.MineBrokeNewsListResponse;
import com.pribevan.xsb_mine.response.MineReadHistoryListResponse;
import com.pribevan.xsb_mine.request.MineSubmitRequest;
import com.pribevan.xsb_mine.response.TagsAndChannelsResponse;
import com.pribevan.xsb_mine.response.MineCommentResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_mine.response.FunctionSwitcherResponse;
import com.pribevan.xsb_mine.response.MineFragmentResponse;

/**
 * 我的模块的接口
 */
public interface MineTaskRequests {
    /**
     * Returns the single instance held by Holder, so every caller through here shares one service
     * object built by CreateTaskFactory.
     */
    static MineTaskRequests getInstance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        /**
         * The nested holder defers createService until Holder is first touched, normally by
         * getInstance, and JVM class initialisation runs that creation once even when several
         * threads make the first call together.
         */
        static final MineTaskRequests INSTANCE = CreateTaskFactory.createService(MineTaskRequests.class);
    }

    //我的页面布局配置
    @GET("app_mine/config")
    BaseTask<RT<MineFragmentResponse>> getLayout();

    //账号详情
    @GET("user_center/account_detail")
    BaseTask<RT<MineFragmentResponse>> getAccountDetails();

    //功能开关
    @GET("app_feature/config")
    BaseTask<RT<FunctionSwitcherResponse>> getFunctionSwitchers();

    //我的评论列表
    @GET("comment/my_list")
    BaseTask<RT<MineCommentResponse>> getMyCommentList(MineCommentRequest request);

    //评论点赞
    @POST("comment/like")
    BaseTask<RT<BaseResponse>> zanComment(MineCommentRequest request);

    //删除评论
    @POST("comment/delete")
    BaseTask<RT<BaseResponse>> deleteComment(MineCommentRequest request);

    //回复我的评论
    @GET("comment/reply_me_list")
    BaseTask<RT<MineCommentResponse>> getMyReplyList(MineCommentRequest request);

    //通知列表
    @GET("account_notice/list")
    BaseTask<RT<MessageResponse>> getMessageList(MineMessageRequest request);

    //删除通知
    @POST("account_notice/delete")
    BaseTask<RT<BaseResponse>> deleteMessage(MineMessageRequest request);

    //热点（推送过的新闻）列表
    @GET("push_notify/list")
    BaseTask<RT<HotResponse>> getHotList(MineMessageRequest request);

    //互动消息列表
    @GET("message/list")
    BaseTask<RT<AssociateResponse>> getAssociateList(MineMessageRequest request);

    //阅读历史
    @GET("article/read_history")
    BaseTask<RT<MineReadHistoryListResponse>> getReadHistory(MineBrokeNewsRequest request);

    //我的收藏
    @GET("favorite/list")
    BaseTask<RT<MineReadHistoryListResponse>> getFavouriteList(MineBrokeNewsRequest request);

    //我的报料列表
    @GET("report/my_list")
    BaseTask<RT<MineBrokeNewsListResponse>> getBrokeNewsList(MineBrokeNewsRequest request);

    //删除报料
    @POST("report/delete")
    BaseTask<RT<BaseResponse>> deleteBrokeNews(MineBrokeNewsRequest request);

    //爆料分类
    @GET("report/tags_and_channels")
    BaseTask<RT<TagsAndChannelsResponse>> getReportCategory();

    //提交爆料
    @POST("report/create")
    BaseTask<RT<BaseResponse>> submitReport(MineSubmitRequest request);

    //提交意见反馈
    @POST("feedback/create")
    BaseTask<RT<BaseResponse>> submitFeedback(MineSubmitRequest request);
}
