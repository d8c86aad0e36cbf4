/*
 * Comment-list tab for a live broadcast, built on NewsDetailLiveInformationFragment. It supplies
 * the list request, the NewsCommentAdapter and the sort_number used to page onward, and renders
 * results through @MvpNetResult callbacks. Tapping a comment opens a reply dialog, but only for a
 * logged-in user. Otherwise it opens the login screen with request code 4001 and replays the tap
 * from onActivityResult once login succeeds. One input dialog and one request object are kept and
 * reused across taps.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveCommentResponse;
import com.pribevan.xsb_news_common.adapter.NewsCommentAdapter;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

public class NewsDetailLiveCommentListFragment extends NewsDetailLiveInformationFragment<NewsDetailLiveInformationPresenter> implements OnItemClickListener<NewsCommentBean> {
    private NewsCommentAdapter newsCommentAdapter;

    @Override
    public BaseTask getTask(NewsDetailLiveInformationRequest informationRequest) {
        return ApiCallFactory.getApi().getLiveCommentList(informationRequest);
    }

    @Override
    public BaseRecyclerAdapter initAdapter() {
        newsCommentAdapter = new NewsCommentAdapter(R.layout.news_item_news_comment);
        newsCommentAdapter.setOnItemClickListener(this);
        newsCommentAdapter.setNoShowZan(true);
        return newsCommentAdapter;
    }

    /**
     * Paging key for the next request: the sort_number of the last loaded comment, or null when
     * nothing is loaded; e.g. with 20 rows it returns row 19's sort_number.
     */
    @Override
    public String getLastSortNumber() {
        int size = ViewUtils.size(newsCommentAdapter.getData());
        return size > 0 ? newsCommentAdapter.getData().get(size - 1).sort_number : null;
    }

    @MvpNetResult
    public void getCommentListSuccess(NewsDetailLiveCommentResponse response, LoadType loadType) {
        disMissProgress();
        // isFullPage decides from the returned page whether load-more stays enabled.
        rcv_content.notifyComplete(loadType, response.result_list, ViewUtils.isFullPage(response.result_list));
    }

    @Override
    public void loopGetData() {
    }

    /**
     * Closes the progress dialog first, then lets the parent handle the failure for this load
     * type.
     */
    @MvpNetResult(isSuccess = false)
    public void getCommentListFail(String message, int status, LoadType loadType) {
        disMissProgress();
        super.getInformationFail(message, status, loadType);
    }

    /**
     * The tapped item and position are saved before the login check, so onActivityResult can
     * repeat this call.
     */
    @Override
    public void onItemClick(View v, NewsCommentBean data, int position) {
        item = data;
        this.position = position;
        if (!XSBCoreApplication.getInstance().isLogin()) {
            JumpUtils.activityJump(this, R.string.loginregister_login_path, 4001);
            return;
        }
        showCommentDialog(data.id);
    }

    NewsDetailLiveCommentRequest commentRequest;
    NewsCommentInputFragment inputFragment;

    /**
     * The dialog is created with the hosting Activity on first use and then reused, so its typed
     * text and anonymous setting carry over between taps unless a submit succeeded.
     */
    public void showCommentDialog(String comment_id) {
        NewsDetailLiveCommentRequest commentRequest = getCommentRequest(comment_id);
        if (null != commentRequest) {
            if (null == inputFragment) {
                inputFragment = new NewsCommentInputFragment(getActivity());
            }
            inputFragment.setCommentRequest(commentRequest);
            inputFragment.show();
        }
    }

    /**
     * A single shared request is created lazily from onair_id and q, and only parent_comment_id is
     * overwritten on each tap. The content and anonymous values from an earlier submit remain
     * until the next submit sets them.
     */
    public NewsDetailLiveCommentRequest getCommentRequest(String comment_id) {
        if (commentRequest == null) {
            commentRequest = new NewsDetailLiveCommentRequest(onair_id, q);
        }
        commentRequest.parent_comment_id = comment_id;
        return commentRequest;
    }

    @Override
    boolean isAdapterEmpty() {
        return ViewUtils.isEmpty(newsCommentAdapter.getData());
    }

    NewsCommentBean item;
    int position;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the 4001 login request, with the login state confirmed,
        // repeats the saved click; the view argument is null because no view triggered it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4001) {//登录成功继续正常逻辑
                boolean b=XSBCoreApplication.getInstance().isLogin();
                if (item != null && b) {
                    onItemClick(null, item, position);
                }
            }
        }
    }
}
