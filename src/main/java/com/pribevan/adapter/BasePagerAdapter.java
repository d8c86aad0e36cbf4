/*
 * Base PagerAdapter that inflates a fresh layoutId page for each position, lets a subclass fill it
 * from the matching data item, and removes the page again when the pager destroys it.
 */
package com.pribevan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用ViewPager适配器：每页按 layoutId 填充，getCount 可大于数据条数（循环），页数据取 position % size
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> data;
    protected int layoutId;

    public BasePagerAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by the view itself, because instantiateItem returns the inflated view
        // as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        // Wraps the position into the data range. For example, position 7 with 3 items gives index
        // 1, and that same index is passed to initViewData.
        int index = position % data.size();
        initViewData(view, data.get(index), index);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract void initViewData(View view, T item, int position);
}
