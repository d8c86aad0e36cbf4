/*
 * Binds a news item with three pictures by reusing the two-picture holder's loop with a third
 * image id.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;

import com.pribevan.xsb_news_common.R;

/**
 * 三图样式
 */
public class NewsThreePicViewHolder extends NewsTwoPicViewHolder {
    public NewsThreePicViewHolder(View itemView, int viewType) {
        super(itemView, viewType, new int[]{R.id.civ_pic1, R.id.civ_pic2, R.id.civ_pic3});
    }
}
