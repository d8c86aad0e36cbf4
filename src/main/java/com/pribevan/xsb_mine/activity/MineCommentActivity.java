/*
 * Shows the user's own comments in the shared list screen, which takes empty-state resources,
 * paging and result handling from MineListActivity and makes its requests through
 * MineCommentPresenter. Results arrive in the @MvpNetResult methods: those with netRequestCode 2
 * receive the delete request's outcome, the rest the list request's, and isSuccess = false marks
 * the failure path. One listener handles taps on a row: it reads the row's bean from the view tag,
 * then likes it, opens a reply screen or opens the article, and sends tracking events where shown.
 */
package com.pribevan.xsb_mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.adapter.MineCommentAdapter;
import com.pribevan.xsb_mine.bean.MineCommentBean;
import com.pribevan.xsb_mine.presenter.MineCommentPresenter;
import com.pribevan.xsb_mine.response.MineCommentResponse;
import com.pribevan.xsb_mine.utils.EventTracker;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentHeaderViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.HashMap;

/*我的评论*/
public class MineCommentActivity extends MineListActivity<MineCommentPresenter> {
    /**
     * Holds the bean of the most recently clicked row, read from the view's tag on each click; the
     * tracking maps copy its fields when they are built.
     */
    MineCommentBean mCommentBean;

    @Override
    protected int getEmptyIcon() {
        return R.mipmap.defaultpage_comment;
    }

    @Override
    protected int getEmptyTitleRes() {
        return R.string.xsb_mine_comment_empty;
    }

    @Override
    protected int getEmptyActionRes() {
        return R.string.xsb_mine_comment_go;
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // A new adapter is created on each call and stored in the base class's mAdapter.
        mAdapter = new MineCommentAdapter(false);
        ((MineCommentAdapter) mAdapter).setListener(new NewsCommentHeaderViewHolder.CommentActionListener() {
            @Override
            public void onClick(View view) {
                mCommentBean = (MineCommentBean) view.getTag(R.id.xsb_view_tag_item);
                if (mCommentBean == null) {
                    return;
                }

                if (view.getId() == R.id.itl_zan) {
                    // An already liked row only gets a toast and no request. Otherwise the row is
                    // updated before the request goes out, e.g. like_count 4 becomes 5 and the
                    // list redraws. The tracking event below is sent in both cases.
                    if (mCommentBean.liked) {
                        ToastUtils.showTopToast(MineCommentActivity.this, MineCommentActivity.this.getString(R.string.xsb_mine_comment_already_zan));
                    } else {
                        mCommentBean.liked = true;
                        mCommentBean.like_count = mCommentBean.like_count + 1;
                        //刷新
                        mAdapter.notifyDataSetChanged();
                        presenter.zan(mCommentBean.id);
                    }
                    // The double-brace map runs its put calls as it is built, so it records
                    // mCommentBean as it stands at this point.
                    EventTracker.track(new HashMap<String, String>() {{
                        put("se_name", "我的评论→点击“点赞”");
                        put("ce_name", "Support");
                        put("event_code", "A0021");
                        put("page_type", "我的评论页");
                        put("newsID", String.valueOf(mCommentBean.mlf_id));
                        put("selfNewsID", String.valueOf(mCommentBean.channel_article_id));
                        put("newsTitle", String.valueOf(mCommentBean.title));
                        put("supportType", "评论");
                        put("selfChannelID", String.valueOf(mCommentBean.channel_id));
                        put("channelName", String.valueOf(mCommentBean.channel_name));
                    }});
                } else if (view.getId() == R.id.rtv_content) {
                    // The reply screen gets the author's nick name, the article id under id and
                    // this comment's id as parent_id, and is reached by the route name held in a
                    // string resource.
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", mCommentBean.nick_name);
                    bundle.putString("id", mCommentBean.channel_article_id);
                    bundle.putString("parent_id", mCommentBean.id);
                    PageRouter.jump(MineCommentActivity.this, getString(R.string.NewsReplyCommentActivity), bundle);
                } else if (view.getId() == R.id.ll_article) {
                    EventTracker.track(new HashMap<String, String>() {{
                        put("se_name", "我的评论→点击评论中的新闻链接");
                        put("ce_name", "AppContentClick");
                        put("event_code", "800015");
                        put("page_type", "我的评论页");
                        put("newsID", String.valueOf(mCommentBean.mlf_id));
                        put("selfNewsID", String.valueOf(mCommentBean.channel_article_id));
                        put("newsTitle", String.valueOf(mCommentBean.title));
                        put("selfChannelID", String.valueOf(mCommentBean.channel_id));
                        put("channelName", String.valueOf(mCommentBean.channel_name));
                        put("objectType", "评论新闻链接");
                        put("se_ilurl", mCommentBean.url);
                        put("se_objectType", "C01");
                    }});

                    // The click is tracked even when there is no article id; only opening the
                    // article needs one.
                    if (!TextUtils.isEmpty(mCommentBean.channel_article_id)) {
                        NewsBean newsBean = new NewsBean();
                        newsBean.id = mCommentBean.channel_article_id;
                        newsBean.url = mCommentBean.url;
                        NewsJumper.openNews(newsBean, getMyContext());
                    }
                }
            }

            @Override
            public void onLongClick(View view, NewsCommentBean item, int position) {
                // The pressed position is stored in mItemPosition before the presenter is asked to
                // delete the item.
                mItemPosition = position;
                presenter.delete(MineCommentActivity.this, item);
            }
        });
        return mAdapter;
    }

    @Override
    protected void loadData(Long publicTime) {
        // Passes the base list's publicTime value straight to the presenter.
        presenter.getMyCommentList(publicTime);
    }

    @MvpNetResult
    public void getCommentListSuccess(MineCommentResponse response) {
        // A null response is passed on as a null list.
        getListSuccess(response == null ? null : response.getComment_list());
    }

    @MvpNetResult(isSuccess = false)
    public void getCommentListFail(String msg, int errorCode) {
        getListFailed(msg, errorCode);
    }

    @MvpNetResult(netRequestCode = 2)
    public void deleteSuccess(BaseResponse response) {
        // Every successful delete shows the fixed success string; the response itself is not read.
        deleteItemSuccess(getString(R.string.xsb_mine_comment_delete_success));
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void deleteFailed(String msg, int errorCode) {
        deleteItemFailed(msg);
    }

    @Override
    protected void onRefreshEvent() {
        // Sends only a tracking event for a pull-to-refresh.
        EventTracker.track(new HashMap<String, String>() {{
            put("se_name", "我的评论→下拉刷新");
            put("ce_name", "Refresh");
            put("event_code", "A0011");
            put("page_type", "我的评论页");
        }});
    }

    @Override
    protected void onLoadMoreEvent() {
        // Sends only a tracking event when more items load.
        EventTracker.track(new HashMap<String, String>() {{
            put("se_name", "我的评论→上拉加载");
            put("ce_name", "Load");
            put("event_code", "A0012");
            put("page_type", "我的评论页");
        }});
    }
}
