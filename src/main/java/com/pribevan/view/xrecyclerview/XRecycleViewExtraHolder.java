/*
 * Gives header views a lookup by id: views found by id are kept in a SparseArray, so later calls
 * skip findViewById.
 */
package com.pribevan.view.xrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表头部的 ViewHolder：按 id 查找并缓存头部里的子视图
 */
public class XRecycleViewExtraHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public XRecycleViewExtraHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's type must match the view that was found.
        return (T) view;
    }
}
