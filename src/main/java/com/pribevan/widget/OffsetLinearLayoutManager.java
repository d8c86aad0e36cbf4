/*
 * Records child heights by adapter position after each layout and sums them to report the scroll
 * offset; positions never laid out count as zero height.
 */
package com.pribevan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

/**
 * 线性布局，竖直滚动距离按各项实际高度累加（列表项高度不一时也准确）
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Entries are only added or overwritten, never cleared, so heights persist after items scroll
     * away.
     */
    private final SparseIntArray heights = new SparseIntArray();

    public OffsetLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        View first = getChildAt(0);
        int position = getPosition(first);
        // E.g. first visible item at position 2 with top -30 and earlier heights 100 and 120:
        // offset = 30 + 220 = 250.
        int offset = -first.getTop();
        for (int i = 0; i < position; i++)
            offset += heights.get(i);
        return offset;
    }
}
