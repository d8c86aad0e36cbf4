package com.pribevan.xsb.loginregister.view;

import com.pribevan.mvp.view.IBaseView;

/**
 * 输入手机号登录的页面
 */
public interface LoginView extends IBaseView {
    /** 清空输入的手机号 */
    void clearPhoneNumber();
}
