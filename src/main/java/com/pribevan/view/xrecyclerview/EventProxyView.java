package com.pribevan.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Empty list header standing in for a view laid over the list (the banner): touches on it are
 * passed to that view, a tap is this view's click, and the original view follows the header as
 * the list scrolls.
 */
public class EventProxyView extends View {
    private View target;
    private float downX, downY;

    public EventProxyView(Context context) {
        super(context);
    }

    public void setView(View target) {
        this.target = target;
    }

    public View getView() {
        return target;
    }

    /**
     * @param follow originalView 随列表滚动上下移动
     */
    public void setxRecyclerView(XRecyclerView xRecyclerView, final View originalView, boolean follow) {
        if (!follow || originalView == null)
            return;
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The original view moves up with this header and never below its place. Once the
                // header is recycled out of the list, the original view is moved fully out of
                // sight by its own height.
                originalView.setTranslationY(getParent() == null ? -originalView.getHeight() : Math.min(0, getTop()));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is passed on, so the target sees the whole gesture with coordinates relative
        // to this view.
        if (target != null)
            target.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A movement under 10 pixels, not dp, between down and up counts as a tap.
                int slop = 10;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop)
                    performClick();
                break;
        }
        // All events are consumed so the rest of the gesture keeps coming here.
        return true;
    }
}
