/*
 * Serves both the comment header and the empty-comment placeholder. The constructor finds the
 * count text and whichever say-something view the layout has, then shows the count. setListener
 * wires that view's click to the listener and returns this for chaining.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 评论区头部（评论数与“说两句”），无评论时为空评论提示（count 为 -1）
 */
public class NewsCommentHeaderViewHolder extends NewsBeanViewHolder {
    private final TextView tv_commentCount;
    private final View rtv_saySomething;

    public NewsCommentHeaderViewHolder(View itemView, int viewType, long commentCount) {
        super(itemView, viewType);
        tv_commentCount = getView(R.id.tv_commentCount);
        // the header's "说两句" is rtv_say, the empty placeholder's is rtv_empty (the detail page tells them apart)
        View say = getView(R.id.rtv_say);
        rtv_saySomething = say != null ? say : getView(R.id.rtv_empty);
        setComment_count_general(commentCount);
    }

    public void setComment_count_general(long commentCount) {
        // A negative count, such as the placeholder's -1, leaves the text unchanged. A layout
        // without tv_commentCount is skipped.
        if (tv_commentCount != null && commentCount >= 0)
            tv_commentCount.setText(NewsCommonUtils.parserLongNum(commentCount));
    }

    public NewsCommentHeaderViewHolder setListener(final CommentActionListener listener) {
        // If neither view exists or listener is null, nothing is wired, and any earlier click
        // listener stays in place.
        if (rtv_saySomething != null && listener != null) {
            rtv_saySomething.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    /**
     * 评论区操作：点击（说两句、点赞、查看全部）与长按评论
     */
    public interface CommentActionListener {
        void onClick(View v);

        void onLongClick(View v, NewsCommentBean bean, int position);
    }
}
