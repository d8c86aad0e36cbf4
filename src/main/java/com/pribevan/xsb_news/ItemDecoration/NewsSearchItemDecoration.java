/*
 * Gives each item a gap of space pixels on its right and bottom edges only, so with space 8
 * neighbours sit 8px apart and the last column and row also get 8px after them.
 */
package com.pribevan.xsb_news.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 热搜标签之间的间距：每项右侧和下方留 space
 */
public class NewsSearchItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public NewsSearchItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
