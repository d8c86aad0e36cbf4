/*
 * Fills the font settings screen's four view fields from a view tree and nulls them again on
 * unbind.
 */
package com.pribevan.xsb.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.xsb.choiceview.SingleChoiceView;
import com.pribevan.xsb.settings.R;

public class FontSettingActivity_ViewBinding implements Unbinder {
    private FontSettingActivity target;

    @UiThread
    public FontSettingActivity_ViewBinding(FontSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FontSettingActivity_ViewBinding(FontSettingActivity target, View source) {
        this.target = target;

        // Both choice views are fetched and checked as SingleChoiceView; an absent id or another
        // view type fails here.
        target.mFontChoiceView = Utils.findRequiredViewAsType(source, R.id.mFontChoiceView, "field 'mFontChoiceView'", SingleChoiceView.class);
        target.mFontSizeChoiceView = Utils.findRequiredViewAsType(source, R.id.mFontSizeChoiceView, "field 'mFontSizeChoiceView'", SingleChoiceView.class);
        // The divider and the title are kept as plain Views, so any view type is accepted for
        // them.
        target.mDivider = Utils.findRequiredView(source, R.id.mDivider, "field 'mDivider'");
        target.mFontTitle = Utils.findRequiredView(source, R.id.mFontTitle, "field 'mFontTitle'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSettingActivity target = this.target;
        // Unbinding twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFontChoiceView = null;
        target.mFontSizeChoiceView = null;
        target.mDivider = null;
        target.mFontTitle = null;
    }
}
