/*
 * Finds the invite record page's list, loading view and top image and stores them in the
 * activity's fields, then clears them again on unbind. The one-argument constructor searches the
 * window's decor view.
 */
package pribevan.com.xsb_vip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;

import pribevan.com.xsb_vip.R;

/**
 * Binds the invite record page's views; unbind() must run once before the activity is discarded.
 */
public class InviteRecordActivity_ViewBinding implements Unbinder {
    private InviteRecordActivity target;

    @UiThread
    public InviteRecordActivity_ViewBinding(InviteRecordActivity target) {
        // The content view must be set first, because all three lookups are required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteRecordActivity_ViewBinding(InviteRecordActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or has another view type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        // The field topView is bound to the id toplayout; because the names differ, a rename of
        // either must be made here too.
        target.topView = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'topView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteRecordActivity target = this.target;
        // A repeated unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first means the binding no longer holds the activity.
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.topView = null;
    }
}
