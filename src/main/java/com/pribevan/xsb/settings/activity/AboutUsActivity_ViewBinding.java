/*
 * Fills the about screen's view fields from a view tree and clears them again. Construction looks
 * up each id and stores the view in its field; unbind nulls every field and the link to the
 * screen.
 */
package com.pribevan.xsb.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb.settings.R;
import com.pribevan.xsb.settingview.SettingView;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // Without an explicit root, lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once when the id is absent or holds another view type,
        // rather than leaving a null field.
        target.mSettingView = Utils.findRequiredViewAsType(source, R.id.mSettingView, "field 'mSettingView'", SettingView.class);
        target.mAppIconImage = Utils.findRequiredViewAsType(source, R.id.mAppIconImage, "field 'mAppIconImage'", ImageView.class);
        target.mAppNameText = Utils.findRequiredViewAsType(source, R.id.mAppNameText, "field 'mAppNameText'", TextView.class);
        target.mAppVersionText = Utils.findRequiredViewAsType(source, R.id.mAppVersionText, "field 'mAppVersionText'", TextView.class);
        target.mCopyright = Utils.findRequiredViewAsType(source, R.id.mCopyright, "field 'mCopyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws, as target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingView = null;
        target.mAppIconImage = null;
        target.mAppNameText = null;
        target.mAppVersionText = null;
        target.mCopyright = null;
    }
}
