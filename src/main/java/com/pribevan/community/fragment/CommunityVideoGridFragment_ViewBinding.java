/*
 * Extends the parent tab binding with the grid's recycler view and the publish button, whose
 * clicks go through a debouncing listener to the fragment's onClick.
 */
package com.pribevan.community.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.fragment.NewsTabFragment_ViewBinding;

public class CommunityVideoGridFragment_ViewBinding extends NewsTabFragment_ViewBinding {
  private CommunityVideoGridFragment target;

  private View view_img_publish;

  @UiThread
  public CommunityVideoGridFragment_ViewBinding(final CommunityVideoGridFragment target, View source) {
    // The parent binding binds its own fields first, and it is unbound last in unbind.
    super(target, source);

    this.target = target;

    View view;
    target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", XRecyclerView.class);
    // The view is looked up untyped first, so the same reference can be cast for the field and
    // kept for clearing its listener.
    view = Utils.findRequiredView(source, R.id.img_publish, "field 'img_publish' and method 'onClick'");
    target.img_publish = Utils.castView(view, R.id.img_publish, "field 'img_publish'", ImageView.class);
    view_img_publish = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityVideoGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_content = null;
    target.img_publish = null;

    // Detaching the listener releases the anonymous class's hold on the fragment.
    view_img_publish.setOnClickListener(null);
    view_img_publish = null;

    // The parent's fields are cleared only after this class has cleared its own.
    super.unbind();
  }
}
