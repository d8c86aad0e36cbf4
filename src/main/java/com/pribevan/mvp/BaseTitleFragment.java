package com.pribevan.mvp;

import com.pribevan.mvp.presenter.IBasePresenter;

/**
 * 首页底部 tab 使用的 Fragment 基类
 */
public abstract class BaseTitleFragment<P extends IBasePresenter> extends BaseFragment<P> {

    /**
     * 首页浮窗的显示方式，由各 tab 页给出；0 表示不显示
     */
    public int isShowHomeFloatView() {
        return 0;
    }
}
