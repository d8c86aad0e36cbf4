/*
 * Rebuilds a ViewFlipper of headline views on each bind and flips them only when there is more
 * than one. Each headline opens its own url through JumpUtils.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 滚动快讯：column_news_list 的标题逐条向上翻动，点击打开该条
 */
public class NewsLooperVerticalViewHolder extends NewsBeanViewHolder {
    private final ViewFlipper vf_looper;

    public NewsLooperVerticalViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        vf_looper = getView(R.id.vf_looper);
    }

    @Override
    public void bindData(int position, NewsBean data) {
        setText(R.id.tv_looperTitle, data.list_title);
        // Flipping stops and the children are cleared first, because a recycled holder may still
        // be running the previous item's flipper.
        vf_looper.stopFlipping();
        vf_looper.removeAllViews();
        // With no column list the flipper stays empty and stopped, while the row title still
        // shows.
        if (data.column_news_list == null)
            return;
        for (final NewsBean item : data.column_news_list) {
            TextView textView = (TextView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.news_item_news_looper_vertical_item, vf_looper, false);
            textView.setText(item.list_title);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.activityJump(v.getContext(), item.url);
                }
            });
            vf_looper.addView(textView);
        }
        // A single headline stays still, since flipping would only show the same view again.
        if (data.column_news_list.size() > 1)
            vf_looper.startFlipping();
    }
}
