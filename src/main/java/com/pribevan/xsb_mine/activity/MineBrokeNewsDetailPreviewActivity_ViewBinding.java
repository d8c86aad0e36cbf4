/*
 * Gives MineBrokeNewsDetailPreviewActivity its container, pager, page index and total labels, and
 * bottom video control from one root view. unbind nulls all of them, so the activity no longer
 * holds those views.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineBrokeNewsDetailPreviewActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineBrokeNewsDetailPreviewActivity_ViewBinding implements Unbinder {
    private MineBrokeNewsDetailPreviewActivity target;

    @UiThread
    public MineBrokeNewsDetailPreviewActivity_ViewBinding(MineBrokeNewsDetailPreviewActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBrokeNewsDetailPreviewActivity_ViewBinding(final MineBrokeNewsDetailPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
        // A subclass of the support ViewPager also passes the type check.
        target.mvp_viewPager = Utils.findRequiredViewAsType(source, R.id.mvp_viewPager, "field 'mvp_viewPager'", ViewPager.class);
        target.rtv_pagerIndex = Utils.findRequiredViewAsType(source, R.id.rtv_pagerIndex, "field 'rtv_pagerIndex'", TextView.class);
        target.rtv_pagerTotal = Utils.findRequiredViewAsType(source, R.id.rtv_pagerTotal, "field 'rtv_pagerTotal'", TextView.class);
        // The video control is fetched without a type check, so any view class under that id is
        // accepted.
        target.view_BottomVideoControl = Utils.findRequiredView(source, R.id.view_BottomVideoControl, "field 'view_BottomVideoControl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBrokeNewsDetailPreviewActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_content = null;
        target.mvp_viewPager = null;
        target.rtv_pagerIndex = null;
        target.rtv_pagerTotal = null;
        target.view_BottomVideoControl = null;
    }
}
