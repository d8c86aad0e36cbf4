// Stand-in for the mandy recycler library: a RecyclerView adapter over ItemData rows; each row
// inflates its own layout and is filled by the OnBindListener. Refresh and load-more are not
// offered by the stand-in; the builder keeps what it is told.
package com.mandy.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mandy.recyclerview.data.ItemData;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    public interface OnBindListener {
        void onBind(View itemView, ItemData item, int position);
    }

    private final List<ItemData> items = new ArrayList<>();
    private final boolean animation;
    private final boolean loadMore;
    private final boolean refresh;
    private OnBindListener onBindListener;

    private ItemAdapter(Builder builder) {
        animation = builder.animation;
        loadMore = builder.loadMore;
        refresh = builder.refresh;
    }

    public void addItem(ItemData item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public ItemData getItem(int position) {
        return items.get(position);
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (onBindListener != null) {
            onBindListener.onBind(holder.itemView, items.get(position), position);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public static class Builder {
        private boolean animation;
        private boolean loadMore;
        private boolean refresh;

        public Builder enableAnimation(boolean enable) {
            animation = enable;
            return this;
        }

        public Builder enableLoadMore(boolean enable) {
            loadMore = enable;
            return this;
        }

        public Builder enableRefresh(boolean enable) {
            refresh = enable;
            return this;
        }

        public ItemAdapter build() {
            return new ItemAdapter(this);
        }
    }
}
