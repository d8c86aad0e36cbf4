/*
 * Binds NewsLiveTabFragment's sticky text and content list on top of the parent binding, and
 * clears them before the parent's fields on unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class NewsLiveTabFragment_ViewBinding extends NewsTabFragment_ViewBinding {
  private NewsLiveTabFragment target;

  @UiThread
  public NewsLiveTabFragment_ViewBinding(NewsLiveTabFragment target, View source) {
    // The parent constructor binds the inherited fields first; the subclass keeps its own typed
    // reference to the target.
    super(target, source);

    this.target = target;

    target.tv_Sticky = Utils.findRequiredViewAsType(source, R.id.tv_Sticky, "field 'tv_Sticky'", android.widget.TextView.class);
    target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", com.pribevan.view.xrecyclerview.XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsLiveTabFragment target = this.target;
    // A second unbind throws here, before the parent's unbind runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_Sticky = null;
    target.rcv_content = null;

    // Called last so the parent clears its fields and its own target after this class's fields are
    // released.
    super.unbind();
  }
}
