/*
 * Assigns MineBrokeNewsDetailPreImgActivity's PhotoView pv_view and ViewGroup fl_content from a
 * root view, and nulls both in unbind, which may run only once.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import com.pribevan.view.photoview.PhotoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineBrokeNewsDetailPreImgActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineBrokeNewsDetailPreImgActivity_ViewBinding implements Unbinder {
    private MineBrokeNewsDetailPreImgActivity target;

    @UiThread
    public MineBrokeNewsDetailPreImgActivity_ViewBinding(MineBrokeNewsDetailPreImgActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBrokeNewsDetailPreImgActivity_ViewBinding(final MineBrokeNewsDetailPreImgActivity target, View source) {
        this.target = target;

        View view;
        target.pv_view = Utils.findRequiredViewAsType(source, R.id.pv_view, "field 'pv_view'", PhotoView.class);
        // fl_content only has to be some ViewGroup, so the layout may use any container type for
        // that id.
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBrokeNewsDetailPreImgActivity target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pv_view = null;
        target.fl_content = null;
    }
}
