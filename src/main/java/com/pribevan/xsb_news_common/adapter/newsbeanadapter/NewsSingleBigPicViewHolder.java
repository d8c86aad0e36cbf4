/*
 * Adds nothing to the single-picture holder; it is a separate type with identical binding.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;

/**
 * 单张大图样式
 */
public class NewsSingleBigPicViewHolder extends NewsSinglePicViewHolder {
    public NewsSingleBigPicViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }
}
