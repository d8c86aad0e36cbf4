/*
 * Requests the service page under request code 1. It turns the category list into two views with
 * the same order: one tab per category, and a flat list of title rows, services and blank fillers.
 * Each row carries its category's index in tabIndex, which lets the tab bar and the list follow
 * each other.
 */
package com.pribevan.xsb_service.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_service.application.ServiceApplication;
import com.pribevan.xsb_service.bean.ServiceBean;
import com.pribevan.xsb_service.bean.ServiceCategoryBean;
import com.pribevan.xsb_service.bean.ServiceTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务首页：请求数据（请求码 1），把分类整理成标签和列表
 */
public class ServicePresenter extends IBasePresenter<IBaseView> {

    public void getService() {
        getHttpData(ServiceApplication.getService().getService(), 1);
    }

    public List<ServiceTab> handleServiceCategoryList(List<ServiceCategoryBean> list) {
        List<ServiceTab> tabs = new ArrayList<>();
        // Null input gives an empty list, never null.
        if (list == null) return tabs;
        for (ServiceCategoryBean category : list) {
            ServiceTab tab = new ServiceTab();
            tab.category_id = category.category_id;
            tab.category_name = category.category_name;
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * 每个分类：一行标题，再是它的服务；服务不满一行时用空格子补齐 spanCount 列
     */
    public List<ServiceBean> handleServiceList(List<ServiceCategoryBean> list, int spanCount) {
        List<ServiceBean> result = new ArrayList<>();
        if (list == null) return result;
        for (int i = 0; i < list.size(); i++) {
            ServiceCategoryBean category = list.get(i);
            ServiceBean title = new ServiceBean();
            title.isTitle = true;
            title.id = category.category_id;
            title.name = category.category_name;
            // tabIndex equals the category's position in the input, so tab i matches the title row
            // whose tabIndex is i.
            title.tabIndex = i;
            result.add(title);
            int count = 0;
            if (category.service_list != null) {
                for (ServiceBean service : category.service_list) {
                    // The incoming service beans are changed in place to carry their category
                    // index.
                    service.tabIndex = i;
                    result.add(service);
                    count++;
                }
            }
            // Pads the category to a full row; e.g. 5 services with spanCount 4 add 3 blanks, for
            // a total of 8. An exact multiple or an empty category adds none, and a spanCount of 0
            // or less skips padding.
            while (spanCount > 0 && count % spanCount != 0) {
                // Blank cells have isTitle false and no name, so ServiceAdapter binds them as
                // empty service cells.
                ServiceBean blank = new ServiceBean();
                blank.tabIndex = i;
                result.add(blank);
                count++;
            }
        }
        return result;
    }
}
