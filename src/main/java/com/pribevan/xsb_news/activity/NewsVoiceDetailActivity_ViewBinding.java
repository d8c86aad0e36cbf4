/*
 * Connects NewsVoiceDetailActivity's annotated fields and click handler to its layout. The parent
 * binding handles the base class's views first; then each field here is looked up by id and cast.
 * The play, read-article, back and share views get listeners that forward to onClick. unbind
 * reverses this: it clears the fields and listeners, then delegates to the parent.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.video.VideoTimeBar;
import com.pribevan.xsb_news.R;

public class NewsVoiceDetailActivity_ViewBinding extends NewsDetailActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NewsVoiceDetailActivity target;

  /**
   * Views that were given click listeners are kept so that unbind can detach them.
   */
  private View playBtnView;

  private View readNewsView;

  private View backView;

  private View shareView;

  @UiThread
  public NewsVoiceDetailActivity_ViewBinding(NewsVoiceDetailActivity target) {
    // With no explicit source, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsVoiceDetailActivity_ViewBinding(final NewsVoiceDetailActivity target, View source) {
    // The parent binding runs first, so the base activity's fields are bound before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type; the quoted text names the field in that message.
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.img_bgBlur = Utils.findRequiredViewAsType(source, R.id.img_bgBlur, "field 'img_bgBlur'", ImageView.class);
    target.rtv_title = Utils.findRequiredViewAsType(source, R.id.rtv_title, "field 'rtv_title'", TextView.class);
    target.rtv_publishTime = Utils.findRequiredViewAsType(source, R.id.rtv_publishTime, "field 'rtv_publishTime'", TextView.class);
    target.vr_bottom_time_bar = Utils.findRequiredViewAsType(source, R.id.vr_bottom_time_bar, "field 'vr_bottom_time_bar'", VideoTimeBar.class);
    target.rtv_playTime = Utils.findRequiredViewAsType(source, R.id.rtv_playTime, "field 'rtv_playTime'", TextView.class);
    target.rtv_totalTime = Utils.findRequiredViewAsType(source, R.id.rtv_totalTime, "field 'rtv_totalTime'", TextView.class);
    // The play button is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.img_playBtn, "field 'img_playBtn' and method 'onClick'");
    target.img_playBtn = Utils.castView(view, R.id.img_playBtn, "field 'img_playBtn'", ImageView.class);
    playBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is re-enabled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rtv_readNews, "method 'onClick'");
    readNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVoiceDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_pic = null;
    target.img_bgBlur = null;
    target.rtv_title = null;
    target.rtv_publishTime = null;
    target.vr_bottom_time_bar = null;
    target.rtv_playTime = null;
    target.rtv_totalTime = null;
    target.img_playBtn = null;
    target.pb_progress = null;

    // Removing the listeners stops the views from holding references back to the activity.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    readNewsView.setOnClickListener(null);
    readNewsView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // The parent's bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
