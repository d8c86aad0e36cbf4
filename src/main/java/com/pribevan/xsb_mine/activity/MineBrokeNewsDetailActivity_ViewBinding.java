/*
 * Binds MineBrokeNewsDetailActivity's xrv_imgAndVideo list from a root view through ButterKnife
 * and clears that field again in unbind; no click handlers are attached.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.pribevan.view.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineBrokeNewsDetailActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineBrokeNewsDetailActivity_ViewBinding implements Unbinder {
    private MineBrokeNewsDetailActivity target;

    @UiThread
    public MineBrokeNewsDetailActivity_ViewBinding(MineBrokeNewsDetailActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBrokeNewsDetailActivity_ViewBinding(final MineBrokeNewsDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if xrv_imgAndVideo is missing from the layout or is not an XRecyclerView.
        target.xrv_imgAndVideo = Utils.findRequiredViewAsType(source, R.id.xrv_imgAndVideo, "field 'xrv_imgAndVideo'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBrokeNewsDetailActivity target = this.target;
        // A repeated unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrv_imgAndVideo = null;
    }
}
