/*
 * Binds the read-history activity's list and loading view by resource id when constructed, and
 * clears both on unbind(). Built from the activity alone, it searches the window's decor view.
 * unbind() may run only once, since a second call finds target already null and throws.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineReadHistoryActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineReadHistoryActivity_ViewBinding implements Unbinder {
    private MineReadHistoryActivity target;

    @UiThread
    public MineReadHistoryActivity_ViewBinding(MineReadHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineReadHistoryActivity_ViewBinding(final MineReadHistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another class; the
        // quoted string names the field in that error.
        target.xrv_content = Utils.findRequiredViewAsType(source, R.id.xrv_content, "field 'xrv_content'", XRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineReadHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrv_content = null;
        target.loadingView = null;
    }
}
