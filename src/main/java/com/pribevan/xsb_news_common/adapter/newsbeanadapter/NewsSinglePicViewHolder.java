/*
 * Extends the no-picture binding with one image and a tag label. bindData loads the picture from
 * urlByIndex. For list_type 107 it fills the tag from getLiveStatus, and for any other type it
 * hides the tag. getLiveStatus is public and static, so it can map a status to text and color
 * without a holder.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 单图样式（右图、左图、直播、视频集、专题共用）：标题 + 一张图，直播时图上显示直播状态
 */
public class NewsSinglePicViewHolder extends NewsNoPicViewHolder {
    protected ImageView civ_pic;
    public TextView tv_tag_video;

    public NewsSinglePicViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        civ_pic = (ImageView) itemView.findViewById(R.id.civ_pic);
        // tv_tag_video may be missing from a layout, so it is null-checked before its text and
        // color are set.
        tv_tag_video = (TextView) itemView.findViewById(R.id.tv_tag_video);
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {
        super.bindData(position, newsBean);
        displayImg(newsBean, civ_pic, newsBean.urlByIndex());
        // Only list_type 107 shows a live status, and every other type hides the label.
        if (newsBean.list_type == 107) {
            Pair<String, Integer> status = getLiveStatus(newsBean.live_status, itemView.getContext());
            // A null text from the default case hides the label, but the text and color are still
            // written to it afterwards.
            NewsCommonUtils.setVisibility(tv_tag_video, status.first == null ? View.GONE : View.VISIBLE);
            if (tv_tag_video != null) {
                tv_tag_video.setText(status.first);
                tv_tag_video.setBackgroundColor(status.second);
            }
        } else {
            NewsCommonUtils.setVisibility(tv_tag_video, View.GONE);
        }
    }

    /**
     * 直播状态的文字与底色：0 预告，1 直播中，2 回顾，其余无状态（文字为 null）
     */
    public static Pair<String, Integer> getLiveStatus(int live_status, Context context) {
        switch (live_status) {
            case 0:
                return new Pair<>(context.getString(R.string.news_live_status_notice), context.getResources().getColor(R.color.news_live_status_notice));
            case 1:
                return new Pair<>(context.getString(R.string.news_live_status_living), context.getResources().getColor(R.color.news_live_status_living));
            case 2:
                return new Pair<>(context.getString(R.string.news_live_status_review), context.getResources().getColor(R.color.news_live_status_review));
            default:
                // Any other status returns null text and color 0, which bindData treats as no
                // label.
                return new Pair<>(null, 0);
        }
    }
}
