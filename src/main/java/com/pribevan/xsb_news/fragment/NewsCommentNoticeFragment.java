/*
 * Centered dialog that fetches live-broadcast notices for the q and onair_id given through setQ,
 * shows them in a non-refreshing list, and lets the user reply to one. onCreate builds the request
 * and starts the task, so setQ has to be called before the first show(). The success callback
 * flattens the grouped response into one list for NewsCommentNoticeAdapter. Tapping an item opens
 * a NewsCommentInputFragment whose request carries that item's comment_id as its parent. When the
 * dialog leaves the window, it removes its API calls and stops the loading animation.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsCommentNoticeAdapter;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeBean;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeData;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class NewsCommentNoticeFragment extends AppCompatDialog implements OnItemClickListener<NewsDetailLiveNoticeBean> {

    LoadingView loadingView;
    XRecyclerView rcv_noticeContent;
    TextView rtv_noNotice;

    public String q;

    public void setNoticeResponse(NewsDetailLiveNoticeResponse response) {
    }

    public String onair_id;

    public void setQ(String q, String onair_id) {
        this.q = q;
        this.onair_id = onair_id;
    }

    public NewsCommentNoticeFragment(Context context) {
        super(context, R.style.dialog_notice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_fragment_news_notice);
        initWindow(getWindow());
        loadingView = findViewById(R.id.loadingView);
        rcv_noticeContent = findViewById(R.id.rcv_noticeContent);
        rtv_noNotice = findViewById(R.id.rtv_noNotice);
        // Pull-to-refresh and load-more are turned off; the list is filled once, from the single
        // request made below.
        if (rcv_noticeContent != null) {
            rcv_noticeContent.setIsHuiTan(false).setFlashEnable(false).setLoadMoreEnable(false);
        }
        ImageView img_close = findViewById(R.id.img_close);
        if (img_close != null) {
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsCommentNoticeFragment.this.dismiss();
                }
            });
        }
        // The request takes q and onair_id as they are at this moment, so values set after the
        // first show are not used for this fetch.
        NewsDetailLiveRequest newsDetailLiveRequest = new NewsDetailLiveRequest(q);
        newsDetailLiveRequest.id = onair_id;
        loadingView.startLoading();
        // Results come back to the @MvpNetResult methods of this class.
        CreateTaskFactory.createTask(this, ApiCallFactory.getApi().getLiveNotice(newsDetailLiveRequest), 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the API calls registered for this dialog with CreateTaskFactory.
        CreateTaskFactory.removeApiCall(this);
        LogUtils.d("-----------onDetachedFromWindow------->");
        loadingView.stopLoading();
    }

    @MvpNetResult
    public void getNewsDetailLiveNoticeSuccess(NewsDetailLiveNoticeResponse response) {
        // A response that arrives after the dialog was closed is not rendered, but the loading
        // view is still stopped.
        if (isShowing())
            initResult(response);
        loadingView.stopLoading();
    }

    @MvpNetResult(isSuccess = false)
    public void getNewsDetailLiveNoticeFail(String message, int status) {
        loadingView.stopLoading();
    }

    public void initResult(NewsDetailLiveNoticeResponse response) {
        // A null response, a null list or an empty list all show the no-notice text in place of
        // the list.
        if (response == null || response.result_list == null || ViewUtils.isEmpty(response.result_list)) {
            ViewUtils.setVisibility(rtv_noNotice, View.VISIBLE);
            ViewUtils.setVisibility(rcv_noticeContent, View.GONE);
            return;
        }
        List<NewsDetailLiveNoticeBean> list = new ArrayList<>();
        // Each NewsDetailLiveNoticeData group adds its own list in order; e.g. groups of 2, 0 and
        // 3 notices give 5 rows. If every group is empty, the list view is still shown, with no
        // rows.
        for (int i = 0, size = response.result_list.size(); i < size; i++) {
            NewsDetailLiveNoticeData data = response.result_list.get(i);
            if (!ViewUtils.isEmpty(data.list)) {
                list.addAll(data.list);
            }
        }
        ViewUtils.setVisibility(rtv_noNotice, View.GONE);
        ViewUtils.setVisibility(rcv_noticeContent, View.VISIBLE);
        // A new adapter is installed on every result, with this dialog as the item click listener.
        NewsCommentNoticeAdapter adapter = new NewsCommentNoticeAdapter(R.layout.news_item_news_live_detail_notice_comment);
        adapter.setOnItemClickListener(this);
        rcv_noticeContent.setAdapter(adapter);
        // The false flag passed with LoadType.LOAD keeps load-more off for this single page.
        rcv_noticeContent.notifyComplete(LoadType.LOAD, list, false);
    }

    public void initWindow(Window window) {
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onItemClick(View v, NewsDetailLiveNoticeBean data, int position) {
        showCommentDialog(data.comment_id);
    }

    /**
     * Builds a fresh request on each tap from the current onair_id and q, with the tapped notice's
     * comment_id as the parent. The input dialog is only created when the dialog's context unwraps
     * to an Activity; otherwise the tap does nothing.
     */
    public void showCommentDialog(String comment_id) {
        NewsDetailLiveCommentRequest commentRequest = new NewsDetailLiveCommentRequest(onair_id, q);
        commentRequest.parent_comment_id = comment_id;
        Activity activity = null;
        if (getContext() instanceof ContextWrapper && ((ContextWrapper) getContext()).getBaseContext() instanceof Activity) {
            activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
        }
        if (activity != null) {
            NewsCommentInputFragment inputFragment = new NewsCommentInputFragment(activity);
            inputFragment.setCommentRequest(commentRequest);
            inputFragment.show();
        }
    }
}
