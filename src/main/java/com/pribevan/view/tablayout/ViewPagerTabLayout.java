/*
 * Shows a horizontal, scrollable row of tabs inside one LinearLayout, filled in one of two ways.
 * Bound to a ViewPager, it builds one TextView per page title. Page changes and tab taps both run
 * through selectTab, which recolours and resizes the chosen tab and scrolls it toward the middle.
 * With a TabAdapter instead, the adapter builds each tab view, and a tap goes through
 * onPagerChange to selectTab and then to the OnTabChangeListener.
 */
package com.pribevan.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of text tabs bound to a ViewPager: one TextView per page title, the current
 * one highlighted and scrolled into view; tapping a tab selects its page.
 */
public class ViewPagerTabLayout extends HorizontalScrollView {
    private final LinearLayout contentLayout;
    private ViewPager viewPager;
    private final int selectedColor = Color.parseColor("#d81e06");
    private final int normalColor = Color.parseColor("#333333");
    /**
     * Keeps the tabs in step with swipes as well as with taps.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public ViewPagerTabLayout(Context context) {
        this(context, null);
    }

    public ViewPagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Unhooks the previously bound pager so it no longer drives this strip.
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs are built right away from the pager's current adapter; call notifyDataSetChanged
        // again if the titles or the count change later.
        notifyDataSetChanged();
    }

    /**
     * 按 ViewPager 适配器的页标题重建标签
     */
    public void notifyDataSetChanged() {
        contentLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no pager or no adapter the count is 0, which leaves an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Captured copy of i, so each tab's click selects its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            contentLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page; on an empty strip nothing is selected or scrolled.
        selectTab(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        // Every child's selected state is set, but only TextView children get the 17sp red or 15sp
        // grey text. Other views from a TabAdapter keep their own look.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            child.setSelected(i == position);
            if (!(child instanceof TextView)) continue;
            TextView tab = (TextView) child;
            tab.setTextColor(i == position ? selectedColor : normalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 17 : 15);
        }
        final View selected = contentLayout.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll uses positions from after the pending layout, for example for
            // tabs that were just added.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: a tab at left 400 with width 100, in a strip 600 wide,
                    // gives a scroll to 400 - 250 = 150.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    private TabAdapter tabAdapter;
    private OnTabChangeListener onTabChangeListener;

    /**
     * 不绑定 ViewPager 时由 adapter 给出标签，点击标签切换并回调 OnTabChangeListener
     */
    public void setTabAdapter(TabAdapter adapter) {
        this.tabAdapter = adapter;
        // Replaces any tabs built before; no tab is selected until onPagerChange is called.
        contentLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.initItemView(contentLayout, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPagerChange(position);
                }
            });
            contentLayout.addView(tab);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    /**
     * 选中 position 的标签并回调监听
     */
    public void onPagerChange(int position) {
        // Positions outside the current tabs are ignored and produce no callback.
        if (position < 0 || position >= contentLayout.getChildCount()) return;
        selectTab(position);
        if (onTabChangeListener != null)
            onTabChangeListener.onTabChange(position);
    }

    public interface TabAdapter {
        View initItemView(ViewGroup parent, int position);

        int getCount();
    }

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }

    /**
     * 点击标签的回调：之前选中的位置和点击的位置
     */
    public interface OnTabClickListener {
        void onTabClick(int previousPosition, int position);
    }
}
