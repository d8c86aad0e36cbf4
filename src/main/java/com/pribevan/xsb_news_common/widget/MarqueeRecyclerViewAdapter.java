package com.pribevan.xsb_news_common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Presents a finite list as an endless one by reporting a huge count and wrapping positions.
 */
public class MarqueeRecyclerViewAdapter<T> extends RecyclerView.Adapter<MarqueeRecyclerViewViewHolder<T>> {
    int layout;

    public void setData(List<T> data) {
        this.data = data;
    }

    List<T> data;

    public MarqueeRecyclerViewAdapter(int layout) {
        this.data = data;
        this.layout = layout;
    }


    @Override
    public MarqueeRecyclerViewViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MarqueeRecyclerViewViewHolder<T>(view);
    }

    @Override
    public void onBindViewHolder(MarqueeRecyclerViewViewHolder<T> holder, int position) {

        // Maps the virtual position back into the list, e.g. with 3 items, position 7 becomes 7 %
        // 3 = 1. An empty or null list reports no items, so it never reaches here.
        position = position % data.size();   //解决数组越界

        holder.bindData(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // At 2 px per 8 ms this count lasts a long time before the end is reached.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return 1000000;        //足够大的数量以实现循环滚动
    }
}
