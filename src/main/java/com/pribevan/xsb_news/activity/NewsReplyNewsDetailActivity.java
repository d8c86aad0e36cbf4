/*
 * Holds one comment request built from the article id, fills its content when send is tapped, and
 * hands the network call to the presenter; the annotated handlers receive the result by request
 * code.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsCommentPresenter;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;

/**
 * 写文章评论：输入内容，标题栏右侧“发送”提交（comment/create，请求码 1），成功后提示并以 RESULT_OK 关闭。
 * 提交时会话过期，登录页以请求码 1002 打开（MainActivityPresenter），登录回来再发送一次。
 */
public class NewsReplyNewsDetailActivity extends BaseActivity<NewsCommentPresenter> {
    @BindView(R.id.edt_content)
    EditText edt_content;

    /**
     * Created in initView and reused for every send, including the retry after login; subclasses
     * add fields to it.
     */
    NewsDetailLiveCommentRequest commentRequest;

    @Override
    public void initView(NewsCommentPresenter presenter) {
        commentRequest = new NewsDetailLiveCommentRequest(JumpUtils.getString("id", getIntent()), null);
    }

    @Override
    protected void onRightOneClick(View view) {
        String content = edt_content.getText().toString().trim();
        // Trimmed text shorter than the minInputLength resource is refused with a toast and
        // nothing is sent; with a minimum of 5, "abc " trims to 3 characters and is rejected.
        int minInputLength = getResources().getInteger(R.integer.minInputLength);
        if (content.length() < minInputLength) {
            ToastUtils.showTopToast(this, getString(R.string.news_comment_too_short, minInputLength));
            return;
        }
        commentRequest.content = content;
        // The dialog stays until one of the two handlers below dismisses it.
        showProgressDialog("正在提交...");
        presenter.submitNewsComment(ApiCallFactory.getInstance().submitNewsComment(commentRequest));
    }

    @MvpNetResult(netRequestCode = 1)
    void onSubmitSuccess(BaseResponse response) {
        disMissProgress();
        ToastUtils.showCornerToast(this, getString(R.string.news_comment_submit_success));
        setResult(RESULT_OK);
        finish();
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    void onSubmitFail(String message, int code) {
        disMissProgress();
        ToastUtils.showTopToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resends the text still in the input; this class's onRightOneClick does not read its view
        // argument, so null is passed.
        if (requestCode == 1002 && resultCode == RESULT_OK)
            onRightOneClick(null);
    }
}
