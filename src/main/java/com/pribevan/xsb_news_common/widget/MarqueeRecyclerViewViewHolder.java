/*
 * Holds one inflated marquee item view; bindData gets the wrapped list index and its item, and
 * does nothing here.
 */
package com.pribevan.xsb_news_common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarqueeRecyclerViewViewHolder<T> extends RecyclerView.ViewHolder {

    public MarqueeRecyclerViewViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(int position, T t) {

    }

}
