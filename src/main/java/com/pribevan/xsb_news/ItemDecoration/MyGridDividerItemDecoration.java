/*
 * Reserves gutter space between the cells of a grid-style RecyclerView and draws nothing itself.
 * getItemOffsets finds each item's column and splits one divider width across three columns, then
 * adds a top gap for every row after the first. getSpanCount reads the column count from the
 * layout manager.
 */
package com.pribevan.xsb_news.ItemDecoration;

import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class MyGridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness used both for the horizontal gap between columns and for the gap above each row
     * after the first.
     */
    private int mDividerWidth;//线的宽度

    /**
     * @param dividerHeight 分割线的宽度
     * @param color         分割线颜色
     */
    public MyGridDividerItemDecoration(int dividerHeight, @ColorInt int color) {
        this.mDividerWidth = dividerHeight;
    }

    /**
     * @描述: 此方法只是决定是否为item留出一块空白区域给分割线，没有绘制分割线到item上的功能
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // Column index. For example, with 3 spans, position 7 gives 7 % 3 = 1, the middle column;
        // only indexes 0, 1 and 2 get horizontal offsets.
        int i = itemPosition % spanCount;
        // With a width of 9, the left cell gives 0+6, the middle gives 3+3 and the right gives
        // 6+0. Each gap between cells is then 6+3 = 9, and every cell gives up the same 6, so
        // column widths stay equal.
        if (i == 0) {
            outRect.left = 0;
            outRect.right = 2 * mDividerWidth / 3;
        } else if (i == 1) {
            outRect.left = mDividerWidth / 3;
            outRect.right = mDividerWidth / 3;
        } else if (i == 2) {
            outRect.left = 2 * mDividerWidth / 3;
            outRect.right = 0;
        }
        // Positions below spanCount form the first row and get no top gap.
        if (itemPosition < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = mDividerWidth;
        }
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // Grid and staggered-grid managers report their span count; any other manager leaves the
        // result at -1.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
