/*
 * ViewHolder that caches each child view by id after its first lookup and offers a chainable
 * setText helper.
 */
package com.pribevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用ViewHolder：按id缓存子view
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    protected int layoutId;

    public BaseRecycleViewHolder(View itemView, int layoutId) {
        super(itemView);
        this.layoutId = layoutId;
    }

    public BaseRecycleViewHolder(View itemView) {
        this(itemView, 0);
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null lookup result is stored as well, but SparseArray reads it back as missing, so
            // an absent id is searched again on every call.
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseRecycleViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        if (textView != null)
            textView.setText(text);
        return this;
    }
}
