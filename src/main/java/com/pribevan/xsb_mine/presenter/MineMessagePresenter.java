/*
 * Presenter for the message centre tabs. Each method sends one call through getHttpData and tags
 * the reply with a fixed request code, so the view can match it to its tab or action. The two
 * tracking methods report clicks to EventTracker as string maps.
 */
package com.pribevan.xsb_mine.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_mine.bean.MineCommentBean;
import com.pribevan.xsb_mine.request.MineCommentRequest;
import com.pribevan.xsb_mine.request.MineMessageRequest;
import com.pribevan.xsb_mine.utils.EventTracker;
import com.pribevan.xsb_mine.utils.MineTaskRequests;

import java.util.HashMap;

/**
 * 消息中心：回复（请求码 0）、通知（1）、点赞（2）、删除通知（3）、热点（4）、互动（5）
 */
public class MineMessagePresenter extends IBasePresenter<IBaseView> {
    public MineMessagePresenter(IBaseView view) {
        super(view);
    }

    /** sortNumber 为 null 时取第一页 */
    public void getMyReplyList(Long sortNumber) {
        MineCommentRequest request = new MineCommentRequest();
        request.start = sortNumber;
        getHttpData(MineTaskRequests.getInstance().getMyReplyList(request), 0);
    }

    public void getMessageList(Long sortNumber) {
        // Notices, hot items and interactions share the page helper; only the reply list and likes
        // use MineCommentRequest.
        getHttpData(MineTaskRequests.getInstance().getMessageList(page(sortNumber)), 1);
    }

    public void zan(String commentId) {
        MineCommentRequest request = new MineCommentRequest();
        request.comment_id = commentId;
        getHttpData(MineTaskRequests.getInstance().zanComment(request), 2);
    }

    public void deleteMessage(String id) {
        MineMessageRequest request = new MineMessageRequest();
        request.id = id;
        getHttpData(MineTaskRequests.getInstance().deleteMessage(request), 3);
    }

    public void getHotList(Long sortNumber) {
        getHttpData(MineTaskRequests.getInstance().getHotList(page(sortNumber)), 4);
    }

    public void getAssociateList(Long sortNumber) {
        getHttpData(MineTaskRequests.getInstance().getAssociateList(page(sortNumber)), 5);
    }

    /**
     * Builds a MineMessageRequest with only start set; a null sortNumber asks for the first page.
     */
    private MineMessageRequest page(Long sortNumber) {
        MineMessageRequest request = new MineMessageRequest();
        request.start = sortNumber;
        return request;
    }

    /** 回复列表里点赞的埋点 */
    public void swMaiMaZanEvent(final MineCommentBean comment) {
        // The double-brace initialiser creates an anonymous HashMap subclass and fills it in
        // place. String.valueOf writes a null article id or title as the text "null" rather than
        // leaving it out.
        EventTracker.track(new HashMap<String, String>() {{
            put("se_name", "消息中心→点击“点赞”");
            put("ce_name", "Support");
            put("event_code", "A0021");
            put("page_type", "消息中心页");
            put("newsID", String.valueOf(comment.mlf_id));
            put("selfNewsID", String.valueOf(comment.channel_article_id));
            put("newsTitle", String.valueOf(comment.title));
            put("supportType", "评论");
        }});
    }

    /**
     * General click event. The caller supplies every value, and each one is put into the map as
     * given.
     */
    public void swMaiMaEvent(final String name, final String ceName, final String code, final String pageType, final String clickName) {
        EventTracker.track(new HashMap<String, String>() {{
            put("se_name", name);
            put("ce_name", ceName);
            put("event_code", code);
            put("page_type", pageType);
            put("clickName", clickName);
        }});
    }
}
