/*
 * Sets a narrower item width so that five items fit across one screen.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;

/**
 * 横向多条目样式：一屏五个条目
 */
public class NewsHorizontalLayoutMoreItemViewHolder extends NewsHorizontalLayoutViewHolder {
    NewsHorizontalLayoutMoreItemViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    protected int getWidth(int position) {
        // Example: 1080 - 3*10 - 2*15 = 1020, and 1020 / 5 = 204. The cast truncates the
        // difference before the integer division.
        return (int) (screenWidth - news_item_Horizontal_pic_space * 3 - 2 * itemPadding) / 5;
    }
}
