/*
 * Handles a successful password login with the same steps as the main login presenter. It copies
 * download_link onto the account, stores account and session in the application singleton,
 * dismisses progress, shows a toast and binds push and the statistics user. It then routes to
 * phone binding when the phone number is empty, or sends the login type through LoginNavigator
 * otherwise.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.LoginPasswordActivity;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_statistics.StatisticsManager;

public class LoginPasswordPresenter extends LoginPresenter<LoginPasswordActivity> {

    @Override
    public void handleLoginSuccess(LoginResponse data, int loginType) {
        // 更新账号和Session
        data.account.download_link = data.download_link;
        XSBCoreApplication.getInstance().setAccount(data.account);
        XSBCoreApplication.getInstance().setSessionId(data.session);
        // 消息通知
        v.disMissProgress();
        ToastUtils.showCornerToast(v, "登录成功");
        XSBCoreApplication.getInstance().bindPushCliendId();

        // 统计事件
        StatisticsManager.bindUser(data.account.id, data.account.nick_name);

        // 判断是否绑定手机号
        if (TextUtils.isEmpty(data.account.phone_number)) {
            // Null and empty phone numbers both take this branch; nothing is sent to
            // LoginNavigator on it.
            BindPhoneNumberActivity.routeToThisActivity(v, v.getClass(), null);
        }else {
            // 无论登录方式，登录成功后都通过LoginNavigator发送结果
            Bundle bundle = new Bundle();
            bundle.putInt(LoginConstants.EXTRA_LOGIN_TYPE, loginType);
            LoginNavigator.getInstance().sendResult(v, bundle);
        }
    }
}
