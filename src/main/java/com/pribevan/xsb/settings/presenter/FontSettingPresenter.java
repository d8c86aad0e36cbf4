package com.pribevan.xsb.settings.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;

/**
 * 字体设置页不请求接口，选择直接存在本地
 */
public class FontSettingPresenter extends IBasePresenter<IBaseView> {
}
