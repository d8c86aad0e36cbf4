/*
 * Connects a MineBrokeNewsActivity to its layout with ButterKnife. The constructor finds the list,
 * the loading view and the rtv_wantBrokeNews button under the given root, assigns the first two to
 * the activity's fields, and routes the button's clicks to target.onClick. unbind releases all of
 * them and may run only once.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineBrokeNewsActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineBrokeNewsActivity_ViewBinding implements Unbinder {
    private MineBrokeNewsActivity target;
    private View viewRtv_wantBrokeNews;

    @UiThread
    public MineBrokeNewsActivity_ViewBinding(MineBrokeNewsActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have its
        // content view set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBrokeNewsActivity_ViewBinding(final MineBrokeNewsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.xrv_content = Utils.findRequiredViewAsType(source, R.id.xrv_content, "field 'xrv_content'", XRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.rtv_wantBrokeNews, "method 'onClick'");
        viewRtv_wantBrokeNews = view;
        // ButterKnife's debouncing drops any click that comes before the main thread's next
        // message, across every debounced view, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBrokeNewsActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrv_content = null;
        target.loadingView = null;
        // Removing the listener drops the button's reference to the anonymous class that holds the
        // activity.
        viewRtv_wantBrokeNews.setOnClickListener(null);
        viewRtv_wantBrokeNews = null;
    }
}
