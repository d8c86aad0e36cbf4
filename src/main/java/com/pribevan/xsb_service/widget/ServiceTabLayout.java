/*
 * Keeps a tab bar and the service list in step. buildTabs makes one TextView per tab from the
 * ServiceTabAdapter and runs again whenever that adapter's tabs change. A tab click only reports
 * the current and the clicked tab to the listener, which can then call scrollRecyclerView and
 * setCurrentTab. setList must get the same list that the RecyclerView shows, because the tabIndex
 * of its rows maps list positions to tabs in both directions. bindRecyclerView makes scrolling
 * select the tab of the first visible row.
 */
package com.pribevan.xsb_service.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.xsb_service.adapter.ServiceTabAdapter;
import com.pribevan.xsb_service.bean.ServiceBean;

import java.util.List;

/**
 * 服务分类标签栏，与服务列表联动：点标签时列表滚到该分类，手动滚动列表时标签跟着选中
 */
public class ServiceTabLayout extends ViewPagerTabLayout {
    private final int selectedColor = Color.parseColor("#d81e06");
    private final int normalColor = Color.parseColor("#333333");
    private ServiceTabAdapter tabAdapter;
    private OnTabClickListener onTabClickListener;
    private List<ServiceBean> list;
    private RecyclerView recyclerView;
    /**
     * -1 means no tab is selected; buildTabs resets the value to this.
     */
    private int currentTab = -1;

    public ServiceTabLayout(Context context) {
        this(context, null);
    }

    public ServiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any callback the adapter held before, so later setTabs calls on it rebuild this
     * bar.
     */
    public void setTabAdapter(ServiceTabAdapter adapter) {
        this.tabAdapter = adapter;
        adapter.setOnChanged(new Runnable() {
            @Override
            public void run() {
                buildTabs();
            }
        });
        buildTabs();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * 与服务列表相同的数据，用来把列表位置换成分类
     */
    public void setList(List<ServiceBean> list) {
        this.list = list;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Removes all previous tabs and clears the selection, so no tab is highlighted until
     * setCurrentTab is called.
     */
    private void buildTabs() {
        ViewGroup content = getContentLayout();
        content.removeAllViews();
        currentTab = -1;
        // 12 dp of side padding, converted to pixels for this screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabAdapter.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(normalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The loop index is copied into a final local so each listener keeps its own tab
            // position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also passes the tab selected before the click; the click itself does not
                    // change the selection.
                    if (onTabClickListener != null) onTabClickListener.onTabClick(currentTab, position);
                }
            });
            // Each tab is as wide as its text and as tall as the bar.
            content.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Updates every tab's selected state and colour, then centres the chosen tab. An out-of-range
     * position unselects all tabs, still stores the value in currentTab and scrolls nowhere,
     * because getChildAt returns null.
     */
    public void setCurrentTab(int position) {
        ViewGroup content = getContentLayout();
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView tab = (TextView) content.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
        }
        currentTab = position;
        final View selected = content.getChildAt(position);
        if (selected != null) {
            // Deferred with post so that the scroll reads the tab's position later, after tabs
            // that were just added may have been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scroll x that puts the tab's centre at the bar's centre; e.g. a tab at left
                    // 500 with width 100 in a bar 400 wide gives 500 - 150 = 350.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * 列表滚到第 tabPosition 个分类的标题，offset 为距顶部的像素
     */
    public void scrollRecyclerView(int tabPosition, int offset) {
        // Does nothing until both setList and bindRecyclerView have been called.
        if (list == null || recyclerView == null) return;
        for (int i = 0; i < list.size(); i++) {
            ServiceBean bean = list.get(i);
            // Matches the category's title row, so the list lands on the header and not on its
            // first service.
            if (bean.isTitle && bean.tabIndex == tabPosition) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // scrollToPositionWithOffset places the title offset pixels below the top; other
                // layout managers only bring it into view.
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, offset);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                // Stops at the first match; a tab position with no title row leaves the list where
                // it is.
                return;
            }
        }
    }

    /**
     * Stores the list for scrollRecyclerView and makes scrolling of that list update the selected
     * tab.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // only a scroll by the user moves the tab
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || list == null) return;
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager)) return;
                // The tab is the category of the first visible row, whether it is a title, a
                // service or a blank, since every row carries tabIndex.
                int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                // Guards against NO_POSITION, which is -1, and against a list shorter than the
                // adapter's data.
                if (first < 0 || first >= list.size()) return;
                int tab = list.get(first).tabIndex;
                // The tab changes only when the category differs, so scrolling within one category
                // does not recolour the tabs or post another scroll.
                if (tab != currentTab) setCurrentTab(tab);
            }
        });
    }
}
