/*
 * Shows one flat list of ServiceBean in which category titles and services share a type. isTitle
 * picks TYPE_TITLE or TYPE_ITEM, each with its own layout, and both use one Holder that finds the
 * name view and an optional icon view. Clicks on services go to the listener with the bean and the
 * current position, while titles get no listener.
 */
package com.pribevan.xsb_service.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.xsb_service.R;
import com.pribevan.xsb_service.bean.ServiceBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表：分类标题占一整行，服务为格子
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Holder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_TITLE = 1;

    private final List<ServiceBean> data = new ArrayList<>();
    private OnItemClickListener<ServiceBean> onItemClickListener;

    public void setData(List<ServiceBean> list) {
        // Copies into the adapter's own list, so later changes to the caller's list are not shown
        // until setData is called again; a null list empties the adapter.
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ServiceBean> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isTitle ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.service_item_title : R.layout.service_item;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ServiceBean bean = data.get(position);
        holder.name.setText(bean.name);
        // The icon is null in layouts that lack it. An empty pic_url clears the drawable, so a
        // recycled holder does not keep an old icon.
        if (holder.icon != null) {
            if (TextUtils.isEmpty(bean.pic_url)) holder.icon.setImageDrawable(null);
            else ImageLoader.with(holder.icon).load(bean.pic_url).into(holder.icon);
        }
        // Titles get their listener cleared and the method stops here.
        if (bean.isTitle) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the position is current even if
                // items moved after binding.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, bean, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            // Both layouts go through this lookup; icon is null where the layout has no
            // iv_service_icon.
            name = itemView.findViewById(R.id.tv_service_name);
            icon = itemView.findViewById(R.id.iv_service_icon);
        }
    }
}
