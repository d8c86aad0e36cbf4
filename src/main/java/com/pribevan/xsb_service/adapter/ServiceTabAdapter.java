/*
 * Holds the tab list for ServiceTabLayout and runs the onChanged callback on each setTabs, so the
 * tab bar rebuilds.
 */
package com.pribevan.xsb_service.adapter;

import com.pribevan.xsb_service.bean.ServiceTab;

import java.util.List;

/**
 * 分类标签的数据；换数据时通知标签栏重建
 */
public class ServiceTabAdapter {
    private List<ServiceTab> tabs;
    private Runnable onChanged;

    public List<ServiceTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<ServiceTab> tabs) {
        this.tabs = tabs;
        if (onChanged != null) onChanged.run();
    }

    public int getCount() {
        // A null list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    public String getTitle(int position) {
        // Assumes that tabs is set and that position is in range.
        return tabs.get(position).category_name;
    }

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
