/*
 * Binds tvDesc on WithDrawAccountActivity and routes clicks on btn_withdraw to the activity's
 * onClick. The button view is kept so that unbind can detach its listener and drop every reference
 * to the activity.
 */
package com.pribevan.xsb.loginregister.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.xsb.loginregister.R;

/**
 * Binds the description and the confirm button of WithDrawAccountActivity.
 */
public class WithDrawAccountActivity_ViewBinding implements Unbinder {
  private WithDrawAccountActivity target;

  private View viewBtnWithdraw;

  @UiThread
  public WithDrawAccountActivity_ViewBinding(WithDrawAccountActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawAccountActivity_ViewBinding(final WithDrawAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not a TextView; the quoted text names the field in that
    // error.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    viewBtnWithdraw = view;
    // The debouncing listener filters rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawAccountActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;

    // Removing the listener stops the button from holding on to the activity after unbinding.
    viewBtnWithdraw.setOnClickListener(null);
    viewBtnWithdraw = null;
  }
}
