/*
 * Presenter for the My Comments page. Each action builds a MineCommentRequest and passes the call
 * to getHttpData together with a request code, so the view can tell the replies apart: 0 for the
 * list, 1 for a like, 2 for a delete. Delete asks the user to confirm first.
 */
package com.pribevan.xsb_mine.presenter;

import android.content.Context;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb_mine.request.MineCommentRequest;
import com.pribevan.xsb_mine.utils.MineTaskRequests;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

/**
 * 我的评论：列表（请求码 0）、点赞（1）、删除（2）
 */
public class MineCommentPresenter extends IBasePresenter<IBaseView> {
    public MineCommentPresenter(IBaseView view) {
        super(view);
    }

    /** sortNumber 为 null 时取第一页 */
    public void getMyCommentList(Long sortNumber) {
        MineCommentRequest request = new MineCommentRequest();
        request.start = sortNumber;
        // Request code 0 lets the view treat this reply as a page of the list.
        getHttpData(MineTaskRequests.getInstance().getMyCommentList(request), 0);
    }

    public void zan(String commentId) {
        MineCommentRequest request = new MineCommentRequest();
        request.comment_id = commentId;
        getHttpData(MineTaskRequests.getInstance().zanComment(request), 1);
    }

    /** 确认后删除这条评论 */
    public void delete(Context context, final NewsCommentBean comment) {
        // Left button cancels, right button deletes. The request goes out only after the user
        // confirms.
        XSBDialog.show(context, "确定删除这条评论吗？", null, "取消", "删除")
                .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(XSBDialog dialog, boolean isRight) {
                        dialog.dismiss();
                        // The dialog is dismissed on either button, before the branch.
                        if (!isRight) return;
                        MineCommentRequest request = new MineCommentRequest();
                        // The comment's own id is sent; its article is not needed to delete it.
                        request.comment_id = comment.id;
                        getHttpData(MineTaskRequests.getInstance().deleteComment(request), 2);
                    }
                });
    }
}
