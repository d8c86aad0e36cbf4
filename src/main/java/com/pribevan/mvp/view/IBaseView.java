/*
 * Declares what the MVP base pages provide to shared setup code: layout and title wiring, creation
 * of the swipe-back root, progress dialog control and a fallback for creating a presenter.
 */
package com.pribevan.mvp.view;

import android.content.Context;
import android.view.View;

import com.pribevan.mvp.presenter.IBasePresenter;

/**
 * 描述：MVP 视图层接口，由 BaseActivity 和 BaseFragment 实现
 */
public interface IBaseView {
    /** *_LayoutAnn 找到标题栏后交给页面 */
    void setTitleView(View titleView);

    /** 创建可侧滑关闭的根布局 */
    View createSwipeBackView(int layoutResId);

    /** 没有 _LayoutAnn 时使用的布局 */
    int layoutId();

    void setContentView(View view);

    void setContentView(int layoutResID);

    <T extends View> T findViewById(int id);

    Context getMyContext();

    void showProgressDialog(String msg, boolean canCancel);

    void showProgressDialog(String msg);

    void disMissProgress();

    void disMissProgressError(String error, int error_code);

    /** 反射取不到 presenter 时的备用 */
    <P extends IBasePresenter> P initPresenter();
}
