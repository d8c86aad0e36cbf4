/*
 * Opens the comment composer as a reply: it reuses the article-comment flow and adds the replied
 * comment's id and a hint naming its author.
 */
package com.pribevan.xsb_news.activity;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsCommentPresenter;

/**
 * 回复评论：写评论页加上被回复的评论（parent_id）与“回复 userName”提示。
 */
public class NewsReplyCommentActivity extends NewsReplyNewsDetailActivity {

    @Override
    public void initView(NewsCommentPresenter presenter) {
        super.initView(presenter);
        // Set after super.initView, which creates commentRequest.
        commentRequest.parent_comment_id = JumpUtils.getString("parent_id", getIntent());
        // Fills the reply hint with the userName extra.
        edt_content.setHint(getString(R.string.news_comment_reply_hint, JumpUtils.getString("userName", getIntent())));
    }

    // 结果只回调到请求所属类自己声明的方法，故在此转给写评论页的处理
    @MvpNetResult(netRequestCode = 1)
    void onReplySuccess(BaseResponse response) {
        // Forwards so the parent's dialog dismissal, toast and RESULT_OK close all run.
        onSubmitSuccess(response);
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    void onReplyFail(String message, int code) {
        onSubmitFail(message, code);
    }
}
