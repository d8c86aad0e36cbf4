/*
 * Adds the rtv_video_title lookup to the base detail binding. The lookup is required, so a layout
 * without that id throws. unbind nulls the field before the base unbind runs.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

/**
 * Binds the small "back to video" title; the base class binds the inherited views first.
 */
public class NewsDetailVideoActivity_ViewBinding extends NewsDetailActivity_ViewBinding {
  private NewsDetailVideoActivity target;

  @UiThread
  public NewsDetailVideoActivity_ViewBinding(NewsDetailVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailVideoActivity_ViewBinding(NewsDetailVideoActivity target, View source) {
    // The base binding runs first, so its fields are set before rtv_video_title.
    super(target, source);

    this.target = target;

    target.rtv_video_title = Utils.findRequiredViewAsType(source, R.id.rtv_video_title, "field 'rtv_video_title'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsDetailVideoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtv_video_title = null;

    super.unbind();
  }
}
