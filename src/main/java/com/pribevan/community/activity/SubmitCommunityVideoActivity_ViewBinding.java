/*
 * Binds a SubmitCommunityVideoActivity to the views of its layout. The constructor looks up each
 * required view by id under a root view and stores it in the activity's field. Four of the views
 * get a debouncing click listener, and each listener forwards to the activity's single onClick
 * method. unbind reverses this: it clears the activity's fields, removes the four listeners and
 * drops its own references. A second unbind throws.
 */
package com.pribevan.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.RoundEditTextView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.item.ItemLayout;
import com.pribevan.widget.DownloadProgressView;
import com.pribevan.xsb_news.R;

public class SubmitCommunityVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null afterwards marks the binding as cleared, which unbind checks before
     * doing anything.
     */
    private SubmitCommunityVideoActivity target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners even after the
     * activity's fields are nulled.
     */
    private View viewCivVideoImg;
    private View viewIlChooseLocation;
    private View viewCivAddVideoIcon;
    private View viewImbRightOne;

    @UiThread
    public SubmitCommunityVideoActivity_ViewBinding(SubmitCommunityVideoActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitCommunityVideoActivity_ViewBinding(final SubmitCommunityVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The description string only names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.civ_videoImg, "field 'civ_videoImg' and method 'onClick'");
        target.civ_videoImg = Utils.castView(view, R.id.civ_videoImg, "field 'civ_videoImg'", ImageView.class);
        viewCivVideoImg = view;
        // All four listeners forward to the same target.onClick and pass the clicked view, so that
        // method has to tell the views apart itself. The debouncing wrapper filters out rapid
        // repeat clicks before forwarding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_chooseLocation, "field 'il_chooseLocation' and method 'onClick'");
        target.il_chooseLocation = Utils.castView(view, R.id.il_chooseLocation, "field 'il_chooseLocation'", ItemLayout.class);
        viewIlChooseLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_AddVideoIcon, "field 'civ_AddVideoIcon' and method 'onClick'");
        target.civ_AddVideoIcon = Utils.castView(view, R.id.civ_AddVideoIcon, "field 'civ_AddVideoIcon'", ImageView.class);
        viewCivAddVideoIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that need no click handling are looked up and cast in one step, so a view of the
        // wrong type fails at bind time rather than later.
        target.ret_videoTitle = Utils.findRequiredViewAsType(source, R.id.ret_videoTitle, "field 'ret_videoTitle'", RoundEditTextView.class);
        target.rtv_textCount = Utils.findRequiredViewAsType(source, R.id.rtv_textCount, "field 'rtv_textCount'", RoundTextView.class);
        target.rtv_textTotal = Utils.findRequiredViewAsType(source, R.id.rtv_textTotal, "field 'rtv_textTotal'", TextView.class);
        target.pb_buffering = Utils.findRequiredViewAsType(source, R.id.pb_buffering, "field 'pb_buffering'", ProgressBar.class);
        target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadProgressView.class);
        // view_BG is bound as a plain View with no type cast.
        target.view_BG = Utils.findRequiredView(source, R.id.view_BG, "field 'view_BG'");
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        // This view is wanted only for its click, so it is never stored on the activity;
        // viewImbRightOne is the only reference to it.
        view = Utils.findRequiredView(source, R.id.imb_right_one, "method 'onClick'");
        viewImbRightOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SubmitCommunityVideoActivity target = this.target;
        // Fails fast on a repeated unbind instead of touching fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the cleanup, so any later call hits the check above.
        this.target = null;

        target.civ_videoImg = null;
        target.il_chooseLocation = null;
        target.civ_AddVideoIcon = null;
        target.ret_videoTitle = null;
        target.rtv_textCount = null;
        target.rtv_textTotal = null;
        target.pb_buffering = null;
        target.downloadProgressView = null;
        target.view_BG = null;
        target.tv_progress = null;

        // Each anonymous listener captures target, so the listeners are detached to stop the views
        // from holding on to the activity.
        viewCivVideoImg.setOnClickListener(null);
        viewCivVideoImg = null;
        viewIlChooseLocation.setOnClickListener(null);
        viewIlChooseLocation = null;
        viewCivAddVideoIcon.setOnClickListener(null);
        viewCivAddVideoIcon = null;
        viewImbRightOne.setOnClickListener(null);
        viewImbRightOne = null;
    }
}
