/*
 * Base RecyclerView adapter that keeps its item list non-null through its constructors and
 * setData. It inflates item views from a fixed layout or from the view type, and turns item clicks
 * into listener calls that carry the item and its position. onBindViewHolder stores the position
 * and item as view tags, and onItemClick reads them back, so a click is only reported after its
 * view has been bound. Subclasses fill views in setViewData and may override getViewHolder to
 * return their own holder type.
 */
package com.pribevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器。layoutId 为 0 时把 viewType 当作条目布局 id。
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecycleViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data;
    protected int layoutId;
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter() {
        this(null, 0);
    }

    public BaseRecyclerAdapter(int layoutId) {
        this(null, layoutId);
    }

    public BaseRecyclerAdapter(List<T> data, int layoutId) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        if (more == null || more.isEmpty())
            return;
        // start is read before addAll so the insertion notice covers exactly the new rows. For
        // example, 10 existing items plus 5 new ones gives the range starting at 10 with count 5.
        int start = data.size();
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public BaseRecyclerAdapter<T, VH> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // When layoutId is 0 the viewType itself is inflated as the layout, so getItemViewType
        // must then return layout ids.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId != 0 ? layoutId : viewType, parent, false);
        VH holder = getViewHolder(itemView, viewType);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected VH getViewHolder(View itemView, int viewType) {
        // The cast is unchecked, so a subclass whose VH is narrower than BaseRecycleViewHolder
        // must override this method to return its own holder.
        return (VH) new BaseRecycleViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setTag(com.pribevan.gdzj.R.id.xsb_view_tag_item_position, position);
        holder.itemView.setTag(com.pribevan.gdzj.R.id.xsb_view_tag_item, data.get(position));
        setViewData(holder, data.get(position), position);
    }

    protected abstract void setViewData(VH holder, T data, int position);

    /**
     * 条目点击：位置取自 onBindViewHolder 存入的 tag
     */
    @SuppressWarnings("unchecked")
    public void onItemClick(View itemView) {
        Object tag = itemView.getTag(com.pribevan.gdzj.R.id.xsb_view_tag_item_position);
        if (onItemClickListener == null || !(tag instanceof Integer))
            return;
        int position = (Integer) tag;
        Object value = itemView.getTag(com.pribevan.gdzj.R.id.xsb_view_tag_item);
        // Falls back to the list when no item tag was stored, after bounds checks so that a stale
        // position cannot throw.
        if (value == null && position >= 0 && position < getItemCount() && position < data.size())
            value = data.get(position);
        onItemClickListener.onItemClick(itemView, value, position);
    }
}
