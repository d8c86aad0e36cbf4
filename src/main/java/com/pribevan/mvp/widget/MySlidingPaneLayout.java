/*
 * Wraps a page in a SlidingPaneLayout for swipe-to-close. The constructor adds a transparent,
 * full-size panel as child 0, and addView(int, boolean) inflates the page as child 1. The layout
 * listens to its own slide events and forwards them to one OnSwipeBackListener. Interception can
 * be switched off so the page receives every gesture.
 */
package com.pribevan.mvp.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑关闭布局：第一个子 View 是透明的底板，第二个是页面内容；内容被整个划开时回调 onPanelOpened。
 */
public class MySlidingPaneLayout extends SlidingPaneLayout implements SlidingPaneLayout.PanelSlideListener {
    OnSwipeBackListener listener;
    private boolean intercept = true;

    public MySlidingPaneLayout(Context context) {
        this(context, null);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent fade colour keeps the page from being dimmed while it slides.
        setSliderFadeColor(Color.TRANSPARENT);
        setPanelSlideListener(this);
        View leftPanel = new View(context);
        leftPanel.setBackgroundColor(Color.TRANSPARENT);
        // This panel must be child 0: the pane layout slides its second child, and
        // onInterceptTouchEvent reads the page at index 1.
        super.addView(leftPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static MySlidingPaneLayout getMySlidingPaneLayout(Context context) {
        return new MySlidingPaneLayout(context);
    }

    public MySlidingPaneLayout setListener(OnSwipeBackListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 填入页面内容
     *
     * @param fitsSystemWindows 内容是否自己适配状态栏
     */
    public MySlidingPaneLayout addView(int layoutResId, boolean fitsSystemWindows) {
        // Inflating against this layout without attaching, then adding with MATCH_PARENT, makes
        // the page fill the whole layout.
        View content = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        content.setFitsSystemWindows(fitsSystemWindows);
        super.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * 是否拦截滑动返回的手势；false 时触摸交给内容（如图集的左右翻页）
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!intercept) return false;
        // At the start of each gesture the listener is given the page view, but only once a page
        // has been added.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null && getChildCount() > 1)
            listener.tryCaptureViewListener(getChildAt(1));
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (listener != null) listener.onPanelSlide(panel, slideOffset);
    }

    @Override
    public void onPanelOpened(View panel) {
        if (listener != null) listener.onPanelOpened(panel);
    }

    /**
     * Closing back to the resting position needs no callback.
     */
    @Override
    public void onPanelClosed(View panel) {
    }

    public interface OnSwipeBackListener {
        void onPanelOpened(View panel);

        void onPanelSlide(View panel, float slideOffset);

        void tryCaptureViewListener(View view);
    }
}
