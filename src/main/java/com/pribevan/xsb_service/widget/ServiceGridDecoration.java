/*
 * Draws thin lines under the items for every visible child that is not a title row, one on the
 * child's right edge and one on its bottom edge, so neighbouring service cells form a grid.
 */
package com.pribevan.xsb_service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribevan.xsb_service.adapter.ServiceAdapter;

/**
 * 服务格子的细线：每个服务格子的右边和下边各画一条
 */
public class ServiceGridDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ServiceGridDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        // The stroke is half the screen density in pixels, with a minimum of 1; e.g. density 3.0
        // gives 1.5 px and density 1.5 gives 1 px.
        paint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips children that have no adapter position, such as views being removed.
            if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) continue;
            // Relies on ServiceAdapter's view type constants, so the adapter on this list must
            // report titles as TYPE_TITLE.
            if (parent.getAdapter().getItemViewType(position) == ServiceAdapter.TYPE_TITLE) continue;
            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
