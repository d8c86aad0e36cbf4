/*
 * Binds MineListActivity's mLoadingView and mXrvData from a root view and nulls them in unbind.
 * Subclasses such as MineFavouriteActivity inherit these fields.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineListActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineListActivity_ViewBinding implements Unbinder {
    private MineListActivity target;


    @UiThread
    public MineListActivity_ViewBinding(MineListActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineListActivity_ViewBinding(final MineListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if either id is missing or holds a view of the wrong type, naming the field in
        // the message.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", LoadingView.class);
        target.mXrvData = Utils.findRequiredViewAsType(source, R.id.mXrvData, "field 'mXrvData'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineListActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mXrvData = null;
    }
}
