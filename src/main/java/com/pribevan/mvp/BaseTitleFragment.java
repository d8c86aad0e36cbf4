package com.pribevan.mvp;

import android.view.View;

import com.pribevan.mvp.news_title.NewsTitleView;
import com.pribevan.mvp.presenter.IBasePresenter;

/**
 * 首页底部 tab 使用的 Fragment 基类
 */
public abstract class BaseTitleFragment<P extends IBasePresenter> extends BaseFragment<P> {
    /**
     * 布局里 id 为 newsTitleView 的标题栏，没有时为 null
     */
    public NewsTitleView newsTitleView;

    @Override
    public void createTitleView(View rootView) {
        // A null root, or a view with that id of another type, both leave newsTitleView null.
        View view = rootView == null ? null : rootView.findViewById(R.id.newsTitleView);
        newsTitleView = view instanceof NewsTitleView ? (NewsTitleView) view : null;
    }

    /**
     * 首页浮窗的显示方式，由各 tab 页给出；0 表示不显示
     */
    public int isShowHomeFloatView() {
        return 0;
    }
}
