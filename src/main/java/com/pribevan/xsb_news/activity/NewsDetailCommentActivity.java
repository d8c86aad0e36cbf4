/*
 * Shows one article's comments in an XRecyclerView fed by NewsCommentPresenter, with responses
 * arriving in the @MvpNetResult methods by request code: 1 for the list and 6 for deletion.
 * loadData records the load type so the callback can finish the matching first load, refresh or
 * load-more, and showEmpty swaps an empty-state header in or out after each change. Writing and
 * replying pass through ViewUtils.ensureLogin; when it returns false, onActivityResult resumes the
 * same action once login returns RESULT_OK.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsCommentPresenter;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsCommentRequest;
import com.pribevan.xsb_news.request.GetNewsCommentZanRequest;
import com.pribevan.xsb_news.response.NewsCommentResponse;
import com.pribevan.xsb_news_common.adapter.NewsCommentAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentHeaderViewHolder;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

/**
 * 文章评论列表：按文章 id 分页加载（start 为上一页最后一条的 sort_number），点赞、长按删除自己的评论，
 * 点击评论回复，底部写评论（需登录）。
 */
public class NewsDetailCommentActivity extends BaseActivity<NewsCommentPresenter> implements NewsCommentHeaderViewHolder.CommentActionListener, OnItemClickListener<Object> {
    /** 写评论、回复评论前的登录 */
    public static final int TO_LOGIN_WRITE_REQUEST = 3001;
    public static final int TO_LOGIN_REPLY_REQUEST = 4001;

    @BindView(R.id.title_tag)
    TextView title_tag;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.article_comment_num)
    TextView article_comment_num;
    @BindView(R.id.xrv_comment)
    XRecyclerView xrv_comment;

    String articleId;
    NewsDetailBean newsDetailBean;
    NewsCommentAdapter adapter;
    View emptyView;
    /**
     * Type of the request in flight; because there is one field, a later loadData replaces the
     * type an earlier callback will see.
     */
    LoadType loadType;
    /** 等登录后回复的评论 */
    NewsCommentBean replyItem;

    @Override
    public void initView(NewsCommentPresenter presenter) {
        NewsCommentPresenter.initNewsTitleAndCommentNun(getIntent(), title_tag, tv_title, article_comment_num);
        articleId = JumpUtils.getString("id", getIntent());
        newsDetailBean = presenter.getNewsDetailBean(getIntent());
        // onClick also handles ids from adapter rows and from the empty header, and both receive
        // this activity as their listener.
        adapter = new NewsCommentAdapter(R.layout.news_item_news_comment).setListener(this);
        adapter.setOnItemClickListener(this);
        xrv_comment.setAdapter(adapter);
        xrv_comment.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        // First page on open; later pages come from the list's refresh and load-more callbacks.
        loadData(LoadType.LOAD);
    }

    void loadData(LoadType type) {
        loadType = type;
        GetNewsCommentRequest request = new GetNewsCommentRequest(articleId);
        List<NewsCommentBean> data = adapter.getData();
        // Load-more continues after the last shown comment's sort_number; a first load, a refresh
        // or an empty list sends start as GetNewsCommentRequest sets it.
        if (type == LoadType.MORE && !data.isEmpty())
            request.start = data.get(data.size() - 1).sort_number;
        presenter.getCommentList(request, type, 0);
    }

    @MvpNetResult(netRequestCode = 1)
    void onCommentList(NewsCommentResponse response) {
        disMissProgress();
        // A null response is treated as an empty page, so notifyComplete gets a count of 0 and the
        // comment count text keeps its old value.
        List<NewsCommentBean> list = response == null ? null : response.comment_list;
        xrv_comment.notifyComplete(loadType, list, list == null ? 0 : list.size());
        if (response != null)
            article_comment_num.setText(getString(R.string.news_news_detail_comment_header, String.valueOf(response.comment_count)));
        // Checked after notifyComplete so the count reflects the updated list.
        showEmpty(adapter.getItemCount() == 0);
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    void onCommentListFail(String message, int code) {
        disMissProgress();
        // Stops whichever loading state loadType started, passing the message to the list, and
        // also toasts it.
        xrv_comment.stopFlashOrLoad(loadType, message);
        ToastUtils.showTopToast(this, message);
    }

    /** 删除自己的评论（NewsCommentPresenter.onLongClick，请求码 6，带着被删的评论） */
    @MvpNetResult(netRequestCode = 6)
    void onCommentDeleted(BaseResponse response, NewsCommentBean bean) {
        // The bean handed back with request 6 is removed through List.remove's equals match, then
        // the whole list redraws and the empty header may appear.
        adapter.getData().remove(bean);
        adapter.notifyDataSetChanged();
        showEmpty(adapter.getItemCount() == 0);
    }

    @MvpNetResult(netRequestCode = 6, isSuccess = false)
    void onCommentDeleteFail(String message, int code, NewsCommentBean bean) {
        ToastUtils.showTopToast(this, message);
    }

    /** 没有评论时列表头部为“暂无评论，说两句” */
    private void showEmpty(boolean empty) {
        // The header is built once and kept in emptyView, so repeated empty checks don't add it
        // twice.
        if (empty && emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.news_layout_news_detail_comment_empty, xrv_comment, false);
            new NewsCommentHeaderViewHolder(emptyView, 0, -1).setListener(this);
            xrv_comment.addHeaderView(emptyView);
        } else if (!empty && emptyView != null) {
            // removeAllHeaderView drops every header, not just the empty one.
            xrv_comment.removeAllHeaderView();
            emptyView = null;
        }
    }

    @Override
    @OnClick(R.id.rtv_bottom_comment)
    public void onClick(View v) {
        if (v.getId() == R.id.itl_zan) {
            // The like view must carry its NewsCommentBean under xsb_view_tag_item, because
            // bean.id is read right away.
            NewsCommentBean bean = (NewsCommentBean) v.getTag(R.id.xsb_view_tag_item);
            presenter.commentZan(this, bean, adapter, ApiCallFactory.getInstance().createCall(new GetNewsCommentZanRequest(bean.id)));
        } else if (v.getId() == R.id.rtv_say || v.getId() == R.id.rtv_empty || v.getId() == R.id.rtv_bottom_comment) {
            // The say, empty-state and bottom buttons all write a new comment; without login,
            // TO_LOGIN_WRITE_REQUEST resumes it in onActivityResult.
            if (ViewUtils.ensureLogin(this, TO_LOGIN_WRITE_REQUEST))
                writeComment();
        }
    }

    @Override
    public void onLongClick(View v, NewsCommentBean bean, int position) {
        presenter.onLongClick(this, bean);
    }

    @Override
    public void onItemClick(View v, Object value, int position) {
        // Rows whose value is not a comment are ignored.
        if (!(value instanceof NewsCommentBean)) return;
        // Stored before the login check so onActivityResult can still reply to it after login.
        replyItem = (NewsCommentBean) value;
        if (ViewUtils.ensureLogin(this, TO_LOGIN_REPLY_REQUEST))
            replyComment(replyItem);
    }

    private void writeComment() {
        // Reuses NewsDetailPresenter.jump with the video_rel_id extra, the detail bean and the
        // rtv_say id.
        NewsDetailPresenter.jump(JumpUtils.getString("video_rel_id", getIntent()), this, newsDetailBean, R.id.rtv_say);
    }

    /** 与 NewsDetailPresenter.jumpComment 同样的参数 */
    private void replyComment(NewsCommentBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("userName", bean.nick_name);
        bundle.putString("parent_id", bean.id);
        bundle.putString("id", articleId);
        JumpUtils.activityJump(this, R.string.NewsReplyCommentActivity, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login drops the pending action.
        if (resultCode != RESULT_OK) return;
        if (requestCode == TO_LOGIN_WRITE_REQUEST) {
            writeComment();
        } else if (requestCode == TO_LOGIN_REPLY_REQUEST) {
            replyComment(replyItem);
        }
    }
}
