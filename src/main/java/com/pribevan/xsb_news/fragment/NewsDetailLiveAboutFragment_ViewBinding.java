/*
 * Binds the two text views of NewsDetailLiveAboutFragment on top of the web-fragment bindings set
 * up by the parent class, and clears them again in unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class NewsDetailLiveAboutFragment_ViewBinding extends NewsDetailLiveWebFragment_ViewBinding {
  private NewsDetailLiveAboutFragment target;

  @UiThread
  public NewsDetailLiveAboutFragment_ViewBinding(NewsDetailLiveAboutFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsDetailLiveAboutFragment target = this.target;
    // A second unbind throws because target was set to null by the first one; this class clears
    // its own fields before the parent clears its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;

    super.unbind();
  }
}
