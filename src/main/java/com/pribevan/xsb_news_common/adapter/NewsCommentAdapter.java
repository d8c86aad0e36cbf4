/*
 * RecyclerView adapter for the comment section of an article's main list. Each holder is created
 * with the adapter's current action listener and zan-hiding flag, then bound with its position and
 * comment bean.
 */
package com.pribevan.xsb_news_common.adapter;

import android.view.View;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentHeaderViewHolder;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentViewHolder;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

/**
 *<p>desc 文章详情主列表评论区适配器</p>
 */
@SuppressWarnings("ALL")
public class NewsCommentAdapter extends BaseRecyclerAdapter<NewsCommentBean, NewsCommentViewHolder> {

    protected NewsCommentHeaderViewHolder.CommentActionListener onSaySomethingClickListener;
    boolean isNoShowZan;

    public void setNoShowZan(boolean noShowZan) {
        isNoShowZan = noShowZan;
    }

    public NewsCommentAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected NewsCommentViewHolder getViewHolder(View itemView, int viewType) {
        // The listener and flag are copied into each holder when it is created, so setListener and
        // setNoShowZan must be called before the list builds holders; later calls don't reach
        // existing ones.
        return new NewsCommentViewHolder(itemView, viewType).setListener(onSaySomethingClickListener).setNoShowZan(isNoShowZan);
    }

    @Override
    protected void setViewData(NewsCommentViewHolder holder, NewsCommentBean newsBean, int position) {
        holder.bindData(position, newsBean);
    }

    public NewsCommentAdapter setListener(NewsCommentHeaderViewHolder.CommentActionListener onSaySomethingClickListener) {
        this.onSaySomethingClickListener = onSaySomethingClickListener;
        return this;
    }
}
