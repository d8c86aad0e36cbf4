/*
 * Sets each grid cell's spacing and picks the column from whether the adapter position is even or
 * odd.
 */
package com.pribevan.community.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列视频网格的间距：每格上方与两列之间留 space，左列靠左、右列靠右各留 space
 */
public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VideoItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as items being removed, are skipped and get no
        // offsets from this decoration.
        if (position == RecyclerView.NO_POSITION) return;
        boolean left = position % 2 == 0;
        outRect.top = space;
        // Example with space 20: a left cell gets 20 on the left and 10 on the right, and a right
        // cell gets 10 and 20, so the gap between the columns adds up to 20.
        outRect.left = left ? space : space / 2;
        outRect.right = left ? space / 2 : space;
    }
}
