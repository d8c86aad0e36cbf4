package com.pribevan.xsb.settings.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb.settings.api.SettingsApi;

/**
 * 协议与声明页：用户协议和隐私政策（请求码 0）、版权声明（请求码 2）
 */
public class SettingWebPresenter extends IBasePresenter<IBaseView> {

    public void getAgreement() {
        getHttpData(SettingsApi.getInstance().getAgreement(), 0);
    }

    public void getCopyrightNotice() {
        getHttpData(SettingsApi.getInstance().getCopyrightNotice(), 2);
    }
}
