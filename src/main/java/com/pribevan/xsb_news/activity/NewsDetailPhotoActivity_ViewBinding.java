/*
 * Binds the photo gallery screen's views after NewsDetailActivity_ViewBinding has bound the base
 * views. Every lookup here is optional. If the layout lacks one of these ids, that field stays
 * null and nothing throws, so code using these fields must handle null. unbind clears this class's
 * fields first and then calls super.unbind to clear the base ones.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pribevan.view.MyViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.widget.PicNestedScrollLayout;
import com.pribevan.xsb_news.R;

public class NewsDetailPhotoActivity_ViewBinding extends NewsDetailActivity_ViewBinding {
  /**
   * This is kept apart from the base class's own reference so unbind can null the subclass fields.
   * It is null once unbound.
   */
  private NewsDetailPhotoActivity target;

  @UiThread
  public NewsDetailPhotoActivity_ViewBinding(NewsDetailPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailPhotoActivity_ViewBinding(NewsDetailPhotoActivity target, View source) {
    // The base binding runs first, so base fields are set before the photo-specific ones.
    super(target, source);
    this.target = target;

    // findOptionalViewAsType returns null for a missing id, but still throws if the view has
    // another type.
    target.mvp_photo = Utils.findOptionalViewAsType(source, R.id.mvp_photo, "field 'mvp_photo'", MyViewPager.class);
    target.rtv_content = Utils.findOptionalViewAsType(source, R.id.rtv_content, "field 'rtv_content'", RoundTextView.class);
    target.wsd_bottom = Utils.findOptionalViewAsType(source, R.id.wsd_bottom, "field 'wsd_bottom'", PicNestedScrollLayout.class);
    target.ll_bottom = Utils.findOptionalViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rtv_curPage = Utils.findOptionalViewAsType(source, R.id.rtv_curPage, "field 'rtv_curPage'", TextView.class);
    target.rtv_allPage = Utils.findOptionalViewAsType(source, R.id.rtv_allPage, "field 'rtv_allPage'", TextView.class);
    target.nsl_photoMsg = Utils.findOptionalViewAsType(source, R.id.nsl_photoMsg, "field 'nsl_photoMsg'", NestedScrollView.class);
    target.v_viewDrag = Utils.findOptionalViewAsType(source, R.id.v_viewDrag, "field 'v_viewDrag'", FrameLayout.class);
    target.rtv_title = Utils.findOptionalViewAsType(source, R.id.rtv_title, "field 'rtv_title'", TextView.class);
    target.tv_newsSources = Utils.findOptionalViewAsType(source, R.id.tv_newsSources, "field 'tv_newsSources'", TextView.class);
    target.tv_Author = Utils.findOptionalViewAsType(source, R.id.tv_Author, "field 'tv_Author'", TextView.class);
    target.tv_timeAndReadCount = Utils.findOptionalViewAsType(source, R.id.tv_timeAndReadCount, "field 'tv_timeAndReadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsDetailPhotoActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvp_photo = null;
    target.rtv_content = null;
    target.wsd_bottom = null;
    target.ll_bottom = null;
    target.rtv_curPage = null;
    target.rtv_allPage = null;
    target.nsl_photoMsg = null;
    target.v_viewDrag = null;
    target.rtv_title = null;
    target.tv_newsSources = null;
    target.tv_Author = null;
    target.tv_timeAndReadCount = null;

    // The base unbind runs last and performs its own already-cleared check.
    super.unbind();
  }
}
