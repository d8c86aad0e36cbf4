/*
 * Snaps horizontal lists so the child whose leading edge is nearest the start padding lines up
 * with it; for vertical lists findSnapView falls back to LinearSnapHelper, while the snap distance
 * stays zero.
 */
package com.pribevan.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让横向列表的条目停靠在列表起始边（左边），而不是居中
 */
public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper horizontalHelper;
    private RecyclerView.LayoutManager helperLayoutManager;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Positive when the target lies past the start, so the list scrolls forward by that
            // much, e.g. decorated start 120 with padding 16 gives 104.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closestChild = null;
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Absolute distance, so a child partly scrolled off the start competes with the next
            // one; on a tie the earlier child wins.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < absClosest) {
                absClosest = distance;
                closestChild = child;
            }
        }
        // Null when the layout has no children.
        return closestChild;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt whenever a different layout manager is passed.
        if (horizontalHelper == null || helperLayoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            helperLayoutManager = layoutManager;
        }
        return horizontalHelper;
    }
}
