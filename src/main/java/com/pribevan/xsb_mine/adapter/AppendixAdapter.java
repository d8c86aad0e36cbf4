/*
 * Shows report attachments as square thumbnails: images show their own url, and videos show their
 * cover with a play mark. setData swaps the whole list, refreshes, and returns the adapter so it
 * can be handed on in one expression. Taps go to the item listener with the item and its position.
 */
package com.pribevan.xsb_mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineBrokeAppendixMsgBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 报料详情的附件格子：方形缩略图，视频加播放标记；setData 返回自身以便直接交给列表
 */
public class AppendixAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Pixel size used for both the width and the height of each cell, so cells are square.
     */
    final int imgWidth;
    List<MineBrokeAppendixMsgBean> data = new ArrayList<>();
    OnItemClickListener<MineBrokeAppendixMsgBean> onItemClickListener;

    public AppendixAdapter(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public AppendixAdapter setData(List<MineBrokeAppendixMsgBean> data) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.data = data == null ? new ArrayList<MineBrokeAppendixMsgBean>() : data;
        notifyDataSetChanged();
        return this;
    }

    public List<MineBrokeAppendixMsgBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<MineBrokeAppendixMsgBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xsb_mine_item_broke_news_appendix, parent, false);
        itemView.getLayoutParams().width = imgWidth;
        itemView.getLayoutParams().height = imgWidth;
        return new BaseRecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BaseRecycleViewHolder holder, final int position) {
        final MineBrokeAppendixMsgBean item = data.get(position);
        // fileType 0 loads url; any other value loads coverUrl and shows the play icon. Each bind
        // sets the icon's visibility, so a recycled cell never keeps a stale mark.
        ImageLoader.with(holder.itemView.getContext()).load(item.fileType == 0 ? item.url : item.coverUrl)
                .placeholder(R.drawable.news_bg_pic_default).into((ImageView) holder.getView(R.id.civ_img));
        holder.getView(R.id.iv_play).setVisibility(item.fileType == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when tapped, so one set after binding still receives
                // clicks.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, item, position);
            }
        });
    }
}
