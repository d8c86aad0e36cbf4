/*
 * Wires the file-preview activity's views to its fields and routes clicks on the error and
 * download views to the activity's onClick. The click views are also kept in this binding so
 * unbind can detach their listeners after clearing the fields. A binding can be unbound only once;
 * the one-argument constructor searches the window's decor view.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.RoundTextView;
import com.pribevan.widget.DownloadProgressView;
import com.pribevan.xsb_news.R;

public class NewsPreviewFileActivity_ViewBinding implements Unbinder {
  private NewsPreviewFileActivity target;

  private View view_rtv_down;

  private View view_rtv_error;

  @UiThread
  public NewsPreviewFileActivity_ViewBinding(NewsPreviewFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsPreviewFileActivity_ViewBinding(final NewsPreviewFileActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.rtv_fileName = Utils.findRequiredViewAsType(source, R.id.rtv_fileName, "field 'rtv_fileName'", TextView.class);
    target.rtv_fileSize = Utils.findRequiredViewAsType(source, R.id.rtv_fileSize, "field 'rtv_fileSize'", TextView.class);
    // Found first as a plain View so the same object gets the listener and is then cast for the
    // field; the message names both uses for the error on a missing id.
    view = Utils.findRequiredView(source, R.id.rtv_error, "field 'rtv_error' and method 'onClick'");
    target.rtv_error = Utils.castView(view, R.id.rtv_error, "field 'rtv_error'", TextView.class);
    view_rtv_error = view;
    // Debounced: after a click, further clicks on any debounced view are ignored until the main
    // thread posts the re-enable, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_down, "field 'rtv_down' and method 'onClick'");
    target.rtv_down = Utils.castView(view, R.id.rtv_down, "field 'rtv_down'", RoundTextView.class);
    view_rtv_down = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_file = Utils.findRequiredViewAsType(source, R.id.img_file, "field 'img_file'", ImageView.class);
    target.preview_Content = Utils.findRequiredViewAsType(source, R.id.preview_Content, "field 'preview_Content'", FrameLayout.class);
    // rl_file is bound as a plain View with no cast.
    target.rl_file = Utils.findRequiredView(source, R.id.rl_file, "field 'rl_file'");
    target.civ_img = Utils.findRequiredViewAsType(source, R.id.civ_img, "field 'civ_img'", ImageView.class);
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPreviewFileActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtv_fileName = null;
    target.rtv_fileSize = null;
    target.rtv_error = null;
    target.rtv_down = null;
    target.img_file = null;
    target.preview_Content = null;
    target.rl_file = null;
    target.civ_img = null;
    target.downloadProgressView = null;

    // Removing the listeners stops later clicks from reaching the cleared activity.
    view_rtv_error.setOnClickListener(null);
    view_rtv_error = null;
    view_rtv_down.setOnClickListener(null);
    view_rtv_down = null;
  }
}
