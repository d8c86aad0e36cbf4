/*
 * Sends the logout request under request code 1, the code that SettingsActivity's logout handlers
 * name.
 */
package com.pribevan.xsb.settings.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb.settings.api.SettingsApi;

/**
 * 设置页：退出登录（请求码 1）
 */
public class SettingsPresenter extends IBasePresenter<IBaseView> {

    public void logout() {
        getHttpData(SettingsApi.getInstance().logout(), 1);
    }
}
