/*
 * Reuses the single-picture binding, then turns the picture's tag label into a registration count.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.text.TextUtils;
import android.view.View;

import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 活动样式：大图，图上显示报名人数
 */
public class NewsActivitySinglePicViewHolder extends NewsSinglePicViewHolder {
    public NewsActivitySinglePicViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {
        super.bindData(position, newsBean);
        // This runs after super.bindData, so it overrides any live-status tag the parent set. An
        // empty count hides the label.
        if (TextUtils.isEmpty(newsBean.activity_register_count)) {
            NewsCommonUtils.setVisibility(tv_tag_video, View.GONE);
        } else {
            NewsCommonUtils.setVisibility(tv_tag_video, View.VISIBLE).setText(newsBean.activity_register_count);
        }
    }
}
