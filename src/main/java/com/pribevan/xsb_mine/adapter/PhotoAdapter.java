/*
 * Backs the media grid on the report and feedback pages. The data list holds the picked files
 * followed by one null entry, which renders as the add button while fewer than maxCount files are
 * picked. addItem, removeItem and clearItems keep that trailing null in step. A long press on any
 * cell asks the OnDragStartListener to start a drag; the drag code moves cells with swapItems and
 * can park the held ViewHolder in dragHolder.
 */
package com.pribevan.xsb_mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.utils.AvatarLoader;

import java.util.Collections;

/**
 * 爆料/反馈的媒体九宫格：未满 maxCount 时末尾是添加按钮（null 条目）；长按条目开始拖动
 */
public class PhotoAdapter extends BaseRecyclerAdapter<MediaBean, BaseRecycleViewHolder> {
    public interface OnDragStartListener {
        void onStartDrag(int position);
    }

    final Context context;
    final int itemWidth;
    final int maxCount;
    final OnDragStartListener onDragStartListener;
    RecyclerView.ViewHolder dragHolder;

    public PhotoAdapter(Context context, int layoutId, int itemWidth, int maxCount, OnItemClickListener<MediaBean> onItemClickListener,
                        OnDragStartListener onDragStartListener) {
        super(layoutId);
        this.context = context;
        this.itemWidth = itemWidth;
        this.maxCount = maxCount;
        this.onDragStartListener = onDragStartListener;
        setOnItemClickListener(onItemClickListener);
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseRecycleViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Both sides take itemWidth, so cells are square.
        holder.itemView.getLayoutParams().width = holder.itemView.getLayoutParams().height = itemWidth;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition gives RecyclerView.NO_POSITION while the holder's layout is
                // pending, and the add-button cell starts a drag too.
                onDragStartListener.onStartDrag(holder.getAdapterPosition());
                return true;
            }
        });
        return holder;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, MediaBean data, int position) {
        ImageView photo = holder.getView(R.id.iv_photo);
        holder.getView(R.id.tv_add).setVisibility(data == null ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_video_flag).setVisibility(data != null && data.getType() == MediaBean.Type.Video ? View.VISIBLE : View.GONE);
        // Clearing the image keeps a recycled cell from showing an earlier file behind the add
        // label.
        if (data == null) photo.setImageDrawable(null);
        else AvatarLoader.load(context, data.getFile(), photo);
    }

    /** 插入后满 maxCount 个时去掉添加按钮 */
    public void addItem(int position, MediaBean bean) {
        data.add(position, bean);
        // Example with maxCount 9: eight files plus the null make nine entries; adding one gives
        // ten, and the trailing null goes, leaving nine files.
        if (data.size() > maxCount && data.get(data.size() - 1) == null) data.remove(data.size() - 1);
        notifyDataSetChanged();
    }

    /** 从数据中去掉（不刷新，由拖动结束时统一刷新），不满时补回添加按钮 */
    public void removeItem(MediaBean bean) {
        data.remove(bean);
        // Example: nine files and no null; removing one leaves eight with a file last, so a null
        // is appended. The remove matches by identity, since MediaBean keeps Object.equals.
        if (data.isEmpty() || data.get(data.size() - 1) != null) data.add(null);
    }

    public void swapItems(int from, int to) {
        Collections.swap(data, from, to);
        notifyItemMoved(from, to);
    }

    /** 只留添加按钮 */
    public void clearItems() {
        data.clear();
        data.add(null);
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder getDragHolder() {
        return dragHolder;
    }

    public void setDragHolder(RecyclerView.ViewHolder dragHolder) {
        this.dragHolder = dragHolder;
    }
}
