/*
 * Base for dialog fragments that follow the app's MVP view contract. onCreateView builds the root
 * through TitleHelper, binds the ButterKnife fields, creates the presenter through ClassUtils, and
 * then calls initView with both. Title bar clicks are routed to onLeftOneClick and
 * onRightOneClick. One progress dialog is reused across show and dismiss calls. onDestroy tears
 * down that dialog and then either the presenter or the fragment's pending API calls.
 */
package com.pribevan.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pribevan.base.AudioFloatPolicy;
import com.pribevan.base.TitleHelper;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClassUtils;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * 对话框形式的 MVP Fragment，布局与标题由 TitleHelper 按 _LayoutAnn 绑定
 */
public abstract class BaseDialogFragment<P extends IBasePresenter> extends DialogFragment implements AudioFloatPolicy, IBaseView, TitleView.OnLeftClickListener, TitleView.OnRightClickListener {
    public P presenter;
    protected TitleView titleView;
    /**
     * The current dialog is passed to ProgressDialogUtils on each show, and the dialog it returns
     * replaces this one.
     */
    CustomProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = TitleHelper.bindTitle(this, container, R.id.xsb_view_title);
        // A null root skips binding; initView still runs and must handle a null rootView.
        if (rootView != null)
            ButterKnife.bind(this, rootView);
        presenter = ClassUtils.getPresenter(this);
        initView(rootView, presenter);
        return rootView;
    }

    public abstract void initView(View rootView, P presenter);

    @Override
    public void setTitleView(View titleView) {
        this.titleView = (TitleView) titleView;
        this.titleView.setOnLeftClickListener(this);
        this.titleView.setOnRightClickListener(this);
    }

    /** 对话框没有侧滑关闭：只加载布局 */
    @Override
    public View createSwipeBackView(int layoutResId) {
        // With no parent, the layout root's own layout_ attributes are not applied.
        return LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
    }

    @Override
    public int layoutId() {
        return 0;
    }

    /**
     * Both setContentView overloads do nothing, because the root view is returned from
     * onCreateView instead.
     */
    @Override
    public void setContentView(View view) {
    }

    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // getView is still null while onCreateView runs, so inside initView views have to be found
        // through rootView.
        if (getView() == null)
            return null;
        return getView().findViewById(id);
    }

    @Override
    public Context getMyContext() {
        return getActivity();
    }

    @Override
    public void showProgressDialog(String msg, boolean canCancel) {
        dialog = ProgressDialogUtils.showProgressDialog(getActivity(), dialog, msg, canCancel);
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    @Override
    public void disMissProgress() {
        ProgressDialogUtils.disProgressDialog(dialog);
    }

    @Override
    public void disMissProgressError(String error, int error_code) {
        // The error text and code are ignored; only the progress dialog is closed.
        disMissProgress();
    }

    @Override
    public <P extends IBasePresenter> P initPresenter() {
        // Returns null, because the presenter comes from ClassUtils.getPresenter in onCreateView.
        return null;
    }

    @Override
    public void onLeftClick(View v, int position) {
        // Only the left item at position 0 acts as the back action.
        if (position == 0) onLeftOneClick(v);
    }

    @Override
    public void onRightClick(View v, int position) {
        // Right positions 2 and 4 both map to the one right action; other positions do nothing.
        if (position == 2 || position == 4) onRightOneClick(v);
    }

    protected void onLeftOneClick(View v) {
        // Allowing state loss lets the dialog close even after onSaveInstanceState, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    protected void onRightOneClick(View v) {
    }

    @Override
    public void onDestroy() {
        // The progress dialog is torn down first; with no presenter, API calls registered under
        // this fragment are removed directly.
        ProgressDialogUtils.destroyDialog(dialog);
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        else
            CreateTaskFactory.removeApiCall(this);
    }
}
