/*
 * Group title row that binds only the item's list_title into tv_title and ignores the position and
 * every other field.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * “相关推荐”等分组标题行，文字为 list_title
 */
public class NewsRecommendHeaderViewHolder extends NewsBeanViewHolder {
    public NewsRecommendHeaderViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void bindData(int position, NewsBean data) {
        setText(R.id.tv_title, data.list_title);
    }
}
