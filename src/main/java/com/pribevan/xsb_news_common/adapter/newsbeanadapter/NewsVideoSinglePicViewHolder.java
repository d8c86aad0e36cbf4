/*
 * Binds a single-picture news item as a video: after the normal large-picture binding, it shows
 * the duration tag or hides it.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;

import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 单视频样式：大图，图上显示视频时长
 */
public class NewsVideoSinglePicViewHolder extends NewsSinglePicViewHolder {
    public NewsVideoSinglePicViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {
        super.bindData(position, newsBean);
        // video_duration is divided by 1000 before it is formatted (e.g. 95000 passes 95). Zero or
        // less hides the tag with GONE, so the tag takes no space.
        if (newsBean.video_duration > 0) {
            NewsCommonUtils.setVisibility(tv_tag_video, View.VISIBLE)
                    .setText(NewsCommonUtils.getStringForTime(newsBean.video_duration / 1000));
        } else {
            NewsCommonUtils.setVisibility(tv_tag_video, View.GONE);
        }
    }
}
