/*
 * Extends the shared comment list so each row also shows the commented article. Taps on the
 * comment text and on the article block go to the same listener the base adapter uses. The item is
 * stored as a tag on both views at bind time, so a listener can read the tapped comment from the
 * view.
 */
package com.pribevan.xsb_mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineCommentBean;
import com.pribevan.xsb_news_common.adapter.NewsCommentAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsCommentViewHolder;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

/**
 * 我的评论列表：评论行下方带所评文章，点评论内容和文章都交给 setListener 的监听
 */
public class MineCommentAdapter extends NewsCommentAdapter {
    final boolean noShowZan;

    public MineCommentAdapter(boolean noShowZan) {
        super(R.layout.xsb_mine_item_comment);
        this.noShowZan = noShowZan;
    }

    @Override
    protected NewsCommentViewHolder getViewHolder(View itemView, int viewType) {
        final NewsCommentViewHolder holder = new NewsCommentViewHolder(itemView, viewType) {
            @Override
            public void bindData(int position, NewsCommentBean item) {
                super.bindData(position, item);
                // A null item keeps only the base binding. Otherwise a MineCommentBean shows its
                // own title, and any other comment bean falls back to doc_title.
                if (item == null) return;
                ((TextView) getView(R.id.tv_article)).setText(item instanceof MineCommentBean ? ((MineCommentBean) item).title : item.doc_title);
                getView(R.id.rtv_content).setTag(R.id.xsb_view_tag_item, item);
                getView(R.id.ll_article).setTag(R.id.xsb_view_tag_item, item);
            }
        };
        holder.setListener(onSaySomethingClickListener).setNoShowZan(noShowZan);
        // The listener is checked when the holder is created, so holders made before it is set get
        // no taps on these two views.
        if (onSaySomethingClickListener != null) {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaySomethingClickListener.onClick(v);
                }
            };
            holder.getView(R.id.rtv_content).setOnClickListener(click);
            holder.getView(R.id.ll_article).setOnClickListener(click);
        }
        return holder;
    }
}
