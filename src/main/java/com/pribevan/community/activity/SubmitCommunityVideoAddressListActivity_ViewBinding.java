package com.pribevan.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

/**
 * Binds the address list activity's recycler view and loading view by id, and clears both fields
 * on unbind.
 */
public class SubmitCommunityVideoAddressListActivity_ViewBinding implements Unbinder {
    private SubmitCommunityVideoAddressListActivity target;

    @UiThread
    public SubmitCommunityVideoAddressListActivity_ViewBinding(SubmitCommunityVideoAddressListActivity target) {
        // With no root given, views are looked up from the window's decor view, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitCommunityVideoAddressListActivity_ViewBinding(SubmitCommunityVideoAddressListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.xlv_address = Utils.findRequiredViewAsType(source, R.id.xlv_address, "field 'xlv_address'", XRecyclerView.class);
        target.lv_location = Utils.findRequiredViewAsType(source, R.id.lv_location, "field 'lv_location'", LoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubmitCommunityVideoAddressListActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above.
        this.target = null;

        target.xlv_address = null;
        target.lv_location = null;
    }
}
