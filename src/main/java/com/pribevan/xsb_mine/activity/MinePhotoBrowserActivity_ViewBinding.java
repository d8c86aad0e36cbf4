/*
 * Binds MinePhotoBrowserActivity's media pager and its current and total labels from a root view;
 * unbind nulls them and throws on a second call.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.MyViewPager;
import com.pribevan.xsb_mine.R;

/**
 * 绑定 MinePhotoBrowserActivity 的视图
 */
public class MinePhotoBrowserActivity_ViewBinding implements Unbinder {
    private MinePhotoBrowserActivity target;

    @UiThread
    public MinePhotoBrowserActivity_ViewBinding(MinePhotoBrowserActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MinePhotoBrowserActivity_ViewBinding(MinePhotoBrowserActivity target, View source) {
        this.target = target;

        // Field names differ from the ids: mVpMedia is vp_media, mTvCurrent is tv1 and mTvTotal is
        // tv3, so renaming an id in the layout means editing these lines.
        target.mVpMedia = Utils.findRequiredViewAsType(source, R.id.vp_media, "field 'mVpMedia'", MyViewPager.class);
        target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTvCurrent'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTvTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MinePhotoBrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpMedia = null;
        target.mTvCurrent = null;
        target.mTvTotal = null;
    }
}
