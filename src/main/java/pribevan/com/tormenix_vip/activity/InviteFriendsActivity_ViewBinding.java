/*
 * Finds five views in the invite page's layout and stores them in the activity's fields, then
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any root it is given.
 */
package pribevan.com.xsb_vip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.mvp.widget.TitleView;

import pribevan.com.xsb_vip.R;

/**
 * Binds the invite page's views; unbind() must run once before the activity is discarded.
 */
public class InviteFriendsActivity_ViewBinding implements Unbinder {
    private InviteFriendsActivity target;

    @UiThread
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
        // The layout must already be set, because every lookup below is required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so a layout change fails at bind time rather than later.
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
        // The field name xsb_view_title matches its id; a rename of either must be made here too.
        target.xsb_view_title = Utils.findRequiredViewAsType(source, R.id.xsb_view_title, "field 'xsb_view_title'", TitleView.class);
        target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", TextView.class);
        target.inviteByQr = Utils.findRequiredViewAsType(source, R.id.inviteByQr, "field 'inviteByQr'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFriendsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding drops its reference to the activity as well.
        this.target = null;

        target.share = null;
        target.xsb_view_title = null;
        target.inviteCode = null;
        target.inviteByQr = null;
        target.tvTip = null;
    }
}
