/*
 * Connects the submit activity's fields to views found by id under the given root. It hooks two of
 * them to the activity: a debounced click on ll_feedClick calls onClick, and edits in et_content
 * call afterTextChanged. The binding keeps its own references to those two views and the watcher,
 * so unbind() can detach them after nulling every field. unbind() may run only once; a second call
 * throws because target is already null.
 */
package com.pribevan.xsb_mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.view.CircleImageView;
import com.pribevan.xsb_mine.R;

/**
 * 绑定 MineSubmitNewActivity 的视图、点击与输入监听（按字段名对应 R.id）
 */
public class MineSubmitNewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); it doubles as the already-unbound flag.
     */
    private MineSubmitNewActivity target;

    private View viewLlFeedClick;
    private View viewEtContent;
    private TextWatcher viewEtContentTextWatcher;

    @UiThread
    public MineSubmitNewActivity_ViewBinding(MineSubmitNewActivity target) {
        // Binding from the activity alone searches the window's decor view, so setContentView must
        // already have run, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineSubmitNewActivity_ViewBinding(final MineSubmitNewActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing, and the typed ones also throw if the
        // view is of another class. The quoted text names the field, and the method where there is
        // one, in that error.
        target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
        target.tv_arraw = Utils.findRequiredViewAsType(source, R.id.tv_arraw, "field 'tv_arraw'", CircleImageView.class);
        target.rl_category = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
        target.category_divider = Utils.findRequiredView(source, R.id.category_divider, "field 'category_divider'");
        target.mDeleteBtn = Utils.findRequiredView(source, R.id.mDeleteBtn, "field 'mDeleteBtn'");
        target.mContactView = Utils.findRequiredView(source, R.id.mContactView, "field 'mContactView'");
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.mEtContact, "field 'mEtContact'", EditText.class);
        target.et_location = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'et_location'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.mEtPhone, "field 'mEtPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_feedClick, "field 'll_feedClick' and method 'onClick'");
        target.ll_feedClick = view;
        viewLlFeedClick = view;
        // DebouncingOnClickListener drops taps that arrive before its posted re-enable runs, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_feedBackNum = Utils.findRequiredView(source, R.id.ll_feedBackNum, "field 'll_feedBackNum'");
        target.rtv_feedBackNum = Utils.findRequiredViewAsType(source, R.id.rtv_feedBackNum, "field 'rtv_feedBackNum'", TextView.class);
        target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.mRvPhotos, "field 'mRvPhotos'", RecyclerView.class);
        // The content field carries the id its @OnTextChanged names (et_content).
        view = Utils.findRequiredView(source, R.id.et_content, "field 'mEtContent' and method 'afterTextChanged'");
        // castView checks the class of the view already found, so one view serves as both the
        // field and the watcher's host.
        target.mEtContent = Utils.castView(view, R.id.et_content, "field 'mEtContent'", EditText.class);
        viewEtContent = view;
        // Only afterTextChanged is forwarded, once per edit after the text has changed; the other
        // two callbacks do nothing.
        viewEtContentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtContentTextWatcher);
        target.mTvWordsLeft = Utils.findRequiredViewAsType(source, R.id.mTvWordsLeft, "field 'mTvWordsLeft'", TextView.class);
        target.mTvWordsTotal = Utils.findRequiredViewAsType(source, R.id.mTvWordsTotal, "field 'mTvWordsTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineSubmitNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_category = null;
        target.tv_arraw = null;
        target.rl_category = null;
        target.category_divider = null;
        target.mDeleteBtn = null;
        target.mContactView = null;
        target.mEtContact = null;
        target.et_location = null;
        target.mEtPhone = null;
        target.ll_feedClick = null;
        target.ll_feedBackNum = null;
        target.rtv_feedBackNum = null;
        target.mRvPhotos = null;
        target.mEtContent = null;
        target.mTvWordsLeft = null;
        target.mTvWordsTotal = null;

        // The listeners are removed from the kept views so the detached activity no longer
        // receives clicks or edits. The references are then dropped so the binding holds no views.
        viewLlFeedClick.setOnClickListener(null);
        viewLlFeedClick = null;
        ((TextView) viewEtContent).removeTextChangedListener(viewEtContentTextWatcher);
        viewEtContentTextWatcher = null;
        viewEtContent = null;
    }
}
