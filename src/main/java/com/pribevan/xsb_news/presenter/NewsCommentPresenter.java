/*
 * Drives the news comment list screen: it reads the article fields out of the launching Intent,
 * fills the header views, loads comments through the inherited getHttpData, and lets the user like
 * or delete comments. Liking goes to NewsDetailPresenter.commentZan, so both screens share the
 * same already-liked check and the same immediate update. Deleting runs only after a confirmation
 * dialog, and only for the user's own comments.
 */
package com.pribevan.xsb_news.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.request.DelNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentRequest;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

public class NewsCommentPresenter extends IBasePresenter<IBaseView> {

    /**
     * intent must be non-null because its extras are returned. Each view argument may be null and
     * is then skipped. The comment count header always starts at "0" here.
     */
    public static Bundle initNewsTitleAndCommentNun(Intent intent, TextView title_tag, TextView tv_title, TextView article_comment_num) {

        if (title_tag != null) {
            String tag = title_tag.getResources().getString(R.string.news_comment_news_tittle_tag);
            ViewUtils.setVisibility(title_tag, TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE).setText(tag);
        }
        if (tv_title != null) {
            tv_title.setText(JumpUtils.getString("STRING_KEY", intent));
        }
        if (article_comment_num != null) {
            article_comment_num.setText(String.format(article_comment_num.getContext().getString(R.string.news_news_detail_comment_header), "0"));
        }
        return intent.getExtras();
    }

    /**
     * type 1 selects getNewsCommentsAlt and any other value selects getNewsComments. The loading
     * dialog is shown only for LoadType.LOAD, not for other load types.
     */
    public void getCommentList(GetNewsCommentRequest getNewsCommentRequest, LoadType loadType, int type) {
        if (loadType == LoadType.LOAD)
            v.showProgressDialog("正在加载");
        getHttpData(type == 1 ? ApiCallFactory.getInstance().getNewsCommentsAlt(getNewsCommentRequest) : ApiCallFactory.getInstance().getNewsComments(getNewsCommentRequest), 1);
    }

    public void submitNewsComment(BaseTask<RT<BaseResponse>> task) {
        getHttpData(task, 1);
    }

    public boolean commentZan(IBaseView details, NewsCommentBean commentBean, BaseRecyclerAdapter adapter, BaseTask<RT<BaseResponse>> task) {

        // A fresh NewsDetailPresenter is enough because its commentZan works only on the arguments
        // passed in. It returns true when the comment was already liked.
        return new NewsDetailPresenter().commentZan(details, commentBean, adapter, task);
    }

    public void onLongClick(Activity activity, NewsCommentBean bean) {
        // Long clicks on comments that are not the user's own are ignored. The dialog is dismissed
        // for both buttons, and only the positive one sends the delete request, with bean handed
        // to the task.
        if (!bean.own) return;
        XSBDialog.show(activity, "确定删除评论吗?", null, "取消", "确定").setOnDialogClickListener(new XSBDialog.DialogClickListener() {
            @Override
            public void onClick(XSBDialog xsbDialog, boolean isPositiveClick) {
                if (isPositiveClick) {
                    CreateTaskFactory.createTask(activity, bean, ApiCallFactory.getInstance().deleteNewsComment(new DelNewsCommentRequest(bean.id)), 6);
                }
                xsbDialog.dismiss();
            }
        });
    }

    /**
     * Reads the same keys that NewsDetailPresenter.jump puts into its Bundle, so the two must stay
     * in step.
     */
    public NewsDetailBean getNewsDetailBean(Intent intent) {
        NewsDetailBean bean = new NewsDetailBean();
        bean.id = JumpUtils.getString("id", intent);
        bean.mlf_id = JumpUtils.getString("mlf_id", intent);
        bean.channel_id = JumpUtils.getString("channel_id", intent);
        bean.channel_name = JumpUtils.getString("channel_name", intent);
        bean.doc_title = JumpUtils.getString("STRING_KEY", intent);
        bean.url = JumpUtils.getString("url", intent);
        return bean;
    }
}
