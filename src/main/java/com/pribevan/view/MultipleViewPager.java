package com.pribevan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically (one full-screen item per page). Dragging up past the last page
 * asks its OnViewPagerFlashListener for more; onLoadComplete lets it ask again.
 */
public class MultipleViewPager extends ViewPager {

    public interface OnViewPagerFlashListener {
        void onLoadMore();
    }

    private OnViewPagerFlashListener onViewPagerFlashListener;
    private boolean loading;
    private float downY;

    public MultipleViewPager(Context context) {
        this(context, null);
    }

    public MultipleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // position is -1 for the previous page, 0 current, 1 next. X is cancelled and the
                // next page sits one full height below.
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setOnViewPagerFlashListener(OnViewPagerFlashListener listener) {
        onViewPagerFlashListener = listener;
    }

    /** The load asked for has finished (or there is nothing more). */
    public void onLoadComplete() {
        loading = false;
    }

    /** Swaps x and y so the horizontal pager logic follows vertical drags. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled across axes. On a 1080x1920 view, y 960 becomes x 540. The
        // event is changed in place.
        float newX = height == 0 ? 0 : (ev.getY() / height) * width;
        float newY = width == 0 ? 0 : (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object goes on to children or onTouchEvent. Swapping twice restores the
        // original coordinates, so it must be swapped back here.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downY and the up y are both read before the swap below, so they are true vertical
            // positions.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean onLast = getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
            // Asks for more only on the last page, after an upward drag over one eighth of the
            // height (240px on 1920), and not while a load is pending. The flag stays set until
            // onLoadComplete.
            if (onLast && downY - ev.getY() > getHeight() / 8f && !loading && onViewPagerFlashListener != null) {
                loading = true;
                onViewPagerFlashListener.onLoadMore();
            }
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
