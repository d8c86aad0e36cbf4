/*
 * Shows related services as a list whose first row uses a title layout and whose other rows use an
 * item layout, all bound from the same bean list. Each row shows a bean's name and picture, and a
 * tap opens the bean's service_url through JumpUtils when one is set. setData swaps the whole list
 * and redraws every row.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsSearchServiceItemBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.List;

/**
 * 关联服务列表 Adapter
 *
 */

public class NewsSearchResultServiceAdapter extends RecyclerView.Adapter<NewsSearchResultServiceAdapter.ServiceViewHolder> {
    List<NewsSearchServiceItemBean> data;

    public void setData(List<NewsSearchServiceItemBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly; row 0 still binds the name and picture of data.get(0).
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.layout.news_item_search_result_service_title : R.layout.news_item_search_result_service;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        NewsSearchServiceItemBean item = data.get(position);
        holder.tv_title.setText(item.name);
        GlideAppUtils.disPlay(holder.tv_title.getContext(), item.pic_url, holder.civ_img);
    }

    @Override
    public int getItemCount() {
        return ViewUtils.getSize(data);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView civ_img;
        TextView tv_title;

        /**
         * Both layouts must contain civ_img and tv_title, since this one holder class serves both
         * view types.
         */
        public ServiceViewHolder(View itemView) {
            super(itemView);
            civ_img = itemView.findViewById(R.id.civ_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than stored at construction,
                    // because the holder is reused for other rows; NO_POSITION is returned while
                    // the adapter's data awaits a new layout.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    NewsSearchServiceItemBean item = data.get(pos);
                    // Rows whose service URL is null or empty ignore the tap.
                    if (!TextUtils.isEmpty(item.service_url))
                        JumpUtils.activityJump(v.getContext(), item.service_url);
                }
            });
        }
    }
}
