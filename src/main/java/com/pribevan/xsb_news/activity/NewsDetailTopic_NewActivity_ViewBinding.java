/*
 * Binds the topic page's header, lists and toolbar views after the base binding. Taps on share,
 * collection, back and the group title row go to target.onClick. Share, collection, back, title,
 * summary, toolbar, figure image and app bar are required. The group list, news list, group title
 * row and group name are optional and may stay null. Each clickable view is also kept in a private
 * field so unbind can remove its listener before super.unbind clears the base fields.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsDetailTopic_NewActivity_ViewBinding extends NewsDetailActivity_ViewBinding {
  /**
   * This is the subclass's own reference, nulled by unbind to mark the bindings as cleared.
   */
  private NewsDetailTopic_NewActivity target;

  private View backView;

  private View shareView;

  private View collectionView;

  private View groupTitleView;

  @UiThread
  public NewsDetailTopic_NewActivity_ViewBinding(NewsDetailTopic_NewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailTopic_NewActivity_ViewBinding(final NewsDetailTopic_NewActivity target, View source) {
    // The base views are bound first.
    super(target, source);

    this.target = target;

    View view;
    // One local variable is reused for each clickable view. The view is found, cast into the
    // activity field, stored for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'onClick'");
    // castView throws if the found view is not an ImageView.
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    shareView = view;
    // The debouncing listener drops a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_collection, "field 'img_collection' and method 'onClick'");
    target.img_collection = Utils.castView(view, R.id.img_collection, "field 'img_collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_back, "field 'civ_back' and method 'onClick'");
    target.civ_back = Utils.castView(view, R.id.civ_back, "field 'civ_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rtv_topic_title = Utils.findRequiredViewAsType(source, R.id.rtv_topic_title, "field 'rtv_topic_title'", TextView.class);
    target.rtv_topic_summary = Utils.findRequiredViewAsType(source, R.id.rtv_topic_summary, "field 'rtv_topic_summary'", TextView.class);
    // The group list and news list may both be null if the layout lacks them.
    target.rcv_group = Utils.findOptionalViewAsType(source, R.id.rcv_group, "field 'rcv_group'", RecyclerView.class);
    target.xrv_newsList = Utils.findOptionalViewAsType(source, R.id.xrv_newsList, "field 'xrv_newsList'", XRecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.civ_figureImg = Utils.findRequiredViewAsType(source, R.id.civ_figureImg, "field 'civ_figureImg'", ImageView.class);
    // findViewById is called directly here, so a missing row gives null instead of an exception,
    // and the field is an untyped View.
    view = source.findViewById(R.id.ll_groupTitle);
    target.ll_groupTitle = view;
    // A listener is attached only when the row exists. Otherwise groupTitleView stays null, which
    // unbind relies on.
    if (view != null) {
      groupTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.tv_groupName = Utils.findOptionalViewAsType(source, R.id.tv_groupName, "field 'tv_groupName'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    NewsDetailTopic_NewActivity target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_share = null;
    target.img_collection = null;
    target.civ_back = null;
    target.rtv_topic_title = null;
    target.rtv_topic_summary = null;
    target.rcv_group = null;
    target.xrv_newsList = null;
    target.toolBar = null;
    target.civ_figureImg = null;
    target.ll_groupTitle = null;
    target.tv_groupName = null;
    target.appBar = null;

    // The three required click views are always non-null here, so their listeners are removed
    // without checks.
    shareView.setOnClickListener(null);
    shareView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    backView.setOnClickListener(null);
    backView = null;
    // This check matches the optional lookup of the group title row.
    if (groupTitleView != null) {
      groupTitleView.setOnClickListener(null);
      groupTitleView = null;
    }

    // The base fields are cleared last.
    super.unbind();
  }
}
