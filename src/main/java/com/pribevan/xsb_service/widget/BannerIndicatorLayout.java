/*
 * Draws one indicator view per real banner and keeps the views in step with a ViewPager.
 * setAdapter must come before setupWithViewPager. setupWithViewPager clears the old dots and
 * listener, asks the IndicatorAdapter for each dot, registers a page listener and reports the
 * current page at once. Every scroll becomes a real index by remainder and is passed to the
 * adapter together with the current and next dots.
 */
package com.pribevan.xsb_service.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pribevan.xsb_service.adapter.BannerAdapter;

/**
 * banner 指示器：每张一个点，点由 IndicatorAdapter 给出，翻页时把位置和偏移交给它
 */
public class BannerIndicatorLayout extends LinearLayout {
    private IndicatorAdapter adapter;
    private ViewPager viewPager;
    /**
     * Kept as a field so that resetBannerView can remove the same listener object later.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            dispatchScrolled(position, positionOffset, positionOffsetPixels);
        }
    };

    public BannerIndicatorLayout(Context context) {
        this(context, null);
    }

    public BannerIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 去掉旧的点和对旧 ViewPager 的监听
     */
    public void resetBannerView() {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager = null;
        removeAllViews();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        resetBannerView();
        this.viewPager = viewPager;
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // For a BannerAdapter the real banner count is used instead of the enlarged page count, so
        // 3 banners give 3 dots rather than 30000.
        int count = pagerAdapter instanceof BannerAdapter ? ((BannerAdapter) pagerAdapter).getRealCount()
                : (pagerAdapter == null ? 0 : pagerAdapter.getCount());
        // With no IndicatorAdapter, no dots are added, and dispatchScrolled then returns early.
        if (adapter != null) {
            for (int i = 0; i < count; i++) {
                addView(adapter.getView(i, null, this));
            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Marks the starting page without waiting for a scroll.
        dispatchScrolled(viewPager.getCurrentItem(), 0, 0);
    }

    private void dispatchScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = getChildCount();
        if (adapter == null || count == 0) return;
        // The child count serves as the real banner count; e.g. page 15002 with 3 dots maps to dot
        // 2.
        int real = position % count;
        View current = getChildAt(real);
        // The next dot wraps to 0 after the last one; e.g. when leaving dot 2 of 3, the next is
        // dot 0. There is no next dot when the offset is zero.
        View next = positionOffset > 0 ? getChildAt((real + 1) % count) : null;
        // actualPosition adds the offset to the real index; e.g. 1.4 when moving from dot 1
        // towards dot 2.
        adapter.onPagerScrolled(real, current, positionOffset, positionOffsetPixels, next, real + positionOffset);
    }

    public interface IndicatorAdapter {
        View getView(int position, View convertView, ViewGroup container);

        void onPagerScrolled(int position, View current, float positionOffset, int offsetPixels, View next, float actualPosition);
    }
}
