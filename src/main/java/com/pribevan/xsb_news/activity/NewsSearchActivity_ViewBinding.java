/*
 * Connects NewsSearchActivity's view fields to views found by id in a source view, using
 * Butterknife's helpers. Clicks on the cancel frame and the three "all" text views are sent to the
 * activity's onClick. The binding keeps the target and those four clicked views so that unbind can
 * null every field and remove the listeners. unbind works once; the target is cleared first, so a
 * second call throws.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundEditTextView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsSearchActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used as the guard against unbinding twice.
     */
    private NewsSearchActivity target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    private View viewFlCancel;

    private View viewRtvAllType;

    private View viewRtvAllChannel;

    private View viewRtvAllHistory;

    @UiThread
    public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
        // By default views are searched from the window's decor view, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsSearchActivity_ViewBinding(final NewsSearchActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent; the description string names the field in that error.
        target.ll_result = Utils.findRequiredView(source, R.id.ll_result, "field 'll_result'");
        // Also casts the found view to the given class, failing with the same description if the
        // type differs.
        target.rev_search = Utils.findRequiredViewAsType(source, R.id.rev_search, "field 'rev_search'", RoundEditTextView.class);
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        // One lookup serves both the field and the click listener, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.fl_cancel, "field 'fl_cancel' and method 'onClick'");
        target.fl_cancel = Utils.castView(view, R.id.fl_cancel, "field 'fl_cancel'", FrameLayout.class);
        viewFlCancel = view;
        // Butterknife's debouncing listener ignores a further click that comes before the one
        // already handled has been released.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lv_loading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lv_loading'", LoadingView.class);
        target.xrv_hotSearch = Utils.findRequiredViewAsType(source, R.id.xrv_hotSearch, "field 'xrv_hotSearch'", RecyclerView.class);
        target.xrv_keyWordSearch = Utils.findRequiredViewAsType(source, R.id.xrv_keyWordSearch, "field 'xrv_keyWordSearch'", XRecyclerView.class);
        target.xrv_result = Utils.findRequiredViewAsType(source, R.id.xrv_result, "field 'xrv_result'", XRecyclerView.class);
        target.trv_empty = Utils.findRequiredViewAsType(source, R.id.trv_empty, "field 'trv_empty'", TextView.class);
        target.view_status_bar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'view_status_bar'");
        // All four click targets share one onClick, so the activity must tell them apart by the
        // view it receives.
        view = Utils.findRequiredView(source, R.id.rtv_allType, "field 'rtv_allType' and method 'onClick'");
        target.rtv_allType = Utils.castView(view, R.id.rtv_allType, "field 'rtv_allType'", RoundTextView.class);
        viewRtvAllType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtv_allChannel, "field 'rtv_allChannel' and method 'onClick'");
        target.rtv_allChannel = Utils.castView(view, R.id.rtv_allChannel, "field 'rtv_allChannel'", RoundTextView.class);
        viewRtvAllChannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtv_allHistory, "field 'rtv_allHistory' and method 'onClick'");
        target.rtv_allHistory = Utils.castView(view, R.id.rtv_allHistory, "field 'rtv_allHistory'", RoundTextView.class);
        viewRtvAllHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_searchCondition = Utils.findRequiredViewAsType(source, R.id.ll_searchCondition, "field 'll_searchCondition'", RelativeLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    }

    /**
     * Subclasses that override unbind must call this, so the base fields and listeners are also
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewsSearchActivity target = this.target;
        // A second call finds the target already null and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work starts, so even a partial unbind counts as done.
        this.target = null;

        target.ll_result = null;
        target.rev_search = null;
        target.fl_content = null;
        target.fl_cancel = null;
        target.lv_loading = null;
        target.xrv_hotSearch = null;
        target.xrv_keyWordSearch = null;
        target.xrv_result = null;
        target.trv_empty = null;
        target.view_status_bar = null;
        target.rtv_allType = null;
        target.rtv_allChannel = null;
        target.rtv_allHistory = null;
        target.ll_searchCondition = null;
        target.appBar = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable.
        viewFlCancel.setOnClickListener(null);
        viewFlCancel = null;
        viewRtvAllType.setOnClickListener(null);
        viewRtvAllType = null;
        viewRtvAllChannel.setOnClickListener(null);
        viewRtvAllChannel = null;
        viewRtvAllHistory.setOnClickListener(null);
        viewRtvAllHistory = null;
    }
}
