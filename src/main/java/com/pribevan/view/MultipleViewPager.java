package com.pribevan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的 ViewPager（上滑到下一页）；停在最后一页仍向上拉时回调 onLoadMore 加载更多，
 * 加载完成后调用 onLoadComplete 才会再次回调。
 */
public class MultipleViewPager extends ViewPager {
    private OnViewPagerFlashListener onViewPagerFlashListener;
    private boolean isLoading;
    private float downY;

    public MultipleViewPager(Context context) {
        this(context, null);
    }

    public MultipleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 横向翻页的动画换成竖向：页面反向平移抵消横向位移，再按位置竖向平移
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    public interface OnViewPagerFlashListener {
        void onLoadMore();
    }

    public void setOnViewPagerFlashListener(OnViewPagerFlashListener onViewPagerFlashListener) {
        this.onViewPagerFlashListener = onViewPagerFlashListener;
    }

    public void onLoadComplete() {
        isLoading = false;
    }

    /**
     * 把竖向手势换成横向交给 ViewPager
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downY - ev.getY() > getHeight() / 6f
                && !isLoading && onViewPagerFlashListener != null) {
            isLoading = true;
            onViewPagerFlashListener.onLoadMore();
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
