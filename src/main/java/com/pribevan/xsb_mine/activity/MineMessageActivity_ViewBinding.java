/*
 * Connects MineMessageActivity to its four lists, four radio buttons, the radio group and the
 * loading view. Each radio button is stored twice, in the activity's field and in a private view
 * field here, because unbind needs the button to remove its click listener after the activity's
 * field is cleared. All four buttons call the same target.onCheckedChanged, which receives the
 * clicked button as its argument.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineMessageActivity 的视图与点击（按字段名对应 R.id）
 */
public class MineMessageActivity_ViewBinding implements Unbinder {
    private MineMessageActivity target;
    private View viewMRbHot;
    private View viewMRbReply;
    private View viewMRbNotice;
    private View viewMRbAssociation;

    @UiThread
    public MineMessageActivity_ViewBinding(MineMessageActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineMessageActivity_ViewBinding(final MineMessageActivity target, View source) {
        this.target = target;

        View view;
        target.mRvHot = Utils.findRequiredViewAsType(source, R.id.mRvHot, "field 'mRvHot'", XRecyclerView.class);
        target.mRvReply = Utils.findRequiredViewAsType(source, R.id.mRvReply, "field 'mRvReply'", XRecyclerView.class);
        target.mRvNotice = Utils.findRequiredViewAsType(source, R.id.mRvNotice, "field 'mRvNotice'", XRecyclerView.class);
        target.mRvAssociation = Utils.findRequiredViewAsType(source, R.id.mRvAssociation, "field 'mRvAssociation'", XRecyclerView.class);
        // One lookup serves both the field and the click binding; castView then throws if the view
        // is not a RadioButton, and the text names the field.
        view = Utils.findRequiredView(source, R.id.mRbHot, "field 'mRbHot' and method 'onCheckedChanged'");
        target.mRbHot = Utils.castView(view, R.id.mRbHot, "field 'mRbHot'", RadioButton.class);
        viewMRbHot = view;
        // The handler runs on a click, not on a check change; a RadioButton is checked before its
        // click listeners run, so the target sees the new state. Debouncing is shared by all four
        // listeners, so when two tabs are tapped before the main thread's next message, only the
        // first tap is delivered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRbReply, "field 'mRbReply' and method 'onCheckedChanged'");
        target.mRbReply = Utils.castView(view, R.id.mRbReply, "field 'mRbReply'", RadioButton.class);
        viewMRbReply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRbNotice, "field 'mRbNotice' and method 'onCheckedChanged'");
        target.mRbNotice = Utils.castView(view, R.id.mRbNotice, "field 'mRbNotice'", RadioButton.class);
        viewMRbNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mRbAssociation, "field 'mRbAssociation' and method 'onCheckedChanged'");
        target.mRbAssociation = Utils.castView(view, R.id.mRbAssociation, "field 'mRbAssociation'", RadioButton.class);
        viewMRbAssociation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }
        });
        target.mRgBtn = Utils.findRequiredViewAsType(source, R.id.mRgBtn, "field 'mRgBtn'", RadioGroup.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws, because target is already null.
        this.target = null;

        target.mRvHot = null;
        target.mRvReply = null;
        target.mRvNotice = null;
        target.mRvAssociation = null;
        target.mRbHot = null;
        target.mRbReply = null;
        target.mRbNotice = null;
        target.mRbAssociation = null;
        target.mRgBtn = null;
        target.mLoadingView = null;
        // Listeners are removed through the saved views because the activity's button fields were
        // nulled just above.
        viewMRbHot.setOnClickListener(null);
        viewMRbHot = null;
        viewMRbReply.setOnClickListener(null);
        viewMRbReply = null;
        viewMRbNotice.setOnClickListener(null);
        viewMRbNotice = null;
        viewMRbAssociation.setOnClickListener(null);
        viewMRbAssociation = null;
    }
}
