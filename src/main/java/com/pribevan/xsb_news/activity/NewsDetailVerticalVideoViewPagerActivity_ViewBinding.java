/*
 * Binds the activity's refresh layout, pager and load-more label to views found by id and sends
 * back-button clicks to its onClick. The one-argument constructor searches the window's decor
 * view, so it must run after the content view is set. unbind nulls the three fields and detaches
 * the back listener, and it throws if called twice.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.MultipleViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news.R;

public class NewsDetailVerticalVideoViewPagerActivity_ViewBinding implements Unbinder {
    private NewsDetailVerticalVideoViewPagerActivity target;

    /**
     * Has no matching field on the activity. It is kept only so unbind can detach its listener.
     */
    private View backView;

    @UiThread
    public NewsDetailVerticalVideoViewPagerActivity_ViewBinding(NewsDetailVerticalVideoViewPagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsDetailVerticalVideoViewPagerActivity_ViewBinding(final NewsDetailVerticalVideoViewPagerActivity target, View source) {
        this.target = target;

        target.srl_layout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SwipeRefreshLayout.class);
        target.vvp_video = Utils.findRequiredViewAsType(source, R.id.vvp_video, "field 'vvp_video'", MultipleViewPager.class);
        target.lv_more = Utils.findRequiredViewAsType(source, R.id.lv_more, "field 'lv_more'", RoundTextView.class);
        // A missing img_back throws, so the layout must contain it.
        View view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView = view;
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
        NewsDetailVerticalVideoViewPagerActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl_layout = null;
        target.vvp_video = null;
        target.lv_more = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
