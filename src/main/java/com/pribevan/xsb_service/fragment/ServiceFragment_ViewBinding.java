/*
 * Assigns the fragment's eleven view fields from the inflated source view, then sets all eleven
 * back to null on unbind. The constructor must run before the fragment touches any field, and
 * unbind may run only once.
 */
package com.pribevan.xsb_service.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.MyViewPager;
import com.pribevan.xsb_service.R;
import com.pribevan.xsb_service.widget.BannerIndicatorLayout;
import com.pribevan.xsb_service.widget.ServiceTabLayout;

import mandy.com.refreshlib.coreview.RefreshLayout;

/**
 * @description 服务首页
 */
public class ServiceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. It acts as the guard against a second unbind.
     */
    private ServiceFragment target;

    @UiThread
    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        // The quoted field description is used in the exception that findRequiredViewAsType throws
        // when the id is missing or the view has the wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", RefreshLayout.class);
        target.appBarContainer = Utils.findRequiredViewAsType(source, R.id.app_bar_container, "field 'appBarContainer'", LinearLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
        target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", MyViewPager.class);
        // cv_banner and tab_divider are plain View fields, so they are bound without a type cast.
        target.cv_banner = Utils.findRequiredView(source, R.id.cv_banner, "field 'cv_banner'");
        target.tabsContainer = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'tabsContainer'", LinearLayout.class);
        target.stl_service_tab = Utils.findRequiredViewAsType(source, R.id.stl_service_tab, "field 'stl_service_tab'", ServiceTabLayout.class);
        target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", RecyclerView.class);
        target.tab_divider = Utils.findRequiredView(source, R.id.tab_divider, "field 'tab_divider'");
        target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", BannerIndicatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceFragment target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field is null, so fragment code that runs later must not
        // use them.
        target.refreshLayout = null;
        target.appBarContainer = null;
        target.appBar = null;
        target.bannerContainer = null;
        target.vpBanner = null;
        target.cv_banner = null;
        target.tabsContainer = null;
        target.stl_service_tab = null;
        target.rv_service = null;
        target.tab_divider=null;
        target.bannerIndicator=null;
        
    }
}
