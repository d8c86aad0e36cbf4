/*
 * Finishes the main login screen once a login flow completes. onNewIntent reads a success flag, a
 * cancel flag and a login type from an incoming intent. It finishes v with RESULT_OK or
 * RESULT_CANCELED, and records the type only on success. handleLoginSuccess stores account and
 * session on the XSBCoreApplication singleton, confirms with a toast and binds push and
 * statistics. It then either routes to phone binding or hands the login type to LoginNavigator.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.LoginMainActivity;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb.loginregister.utils.LoginTypeHolder;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_statistics.StatisticsManager;

public class LoginMainPresenter extends LoginPresenter<LoginMainActivity> {

    public void onNewIntent(Intent intent) {
        // Success is checked before cancel, so an intent carrying both flags finishes with
        // RESULT_OK; with neither flag set nothing happens and the screen stays open. A missing
        // login type reads as 2.
        boolean loginSuccess = intent.getBooleanExtra(LoginConstants.EXTRA_LOGIN_SUCCESS, false);
        boolean canceled = intent.getBooleanExtra(LoginConstants.EXTRA_CANCELED, false);
        int loginType = intent.getIntExtra(LoginConstants.EXTRA_LOGIN_TYPE, 2);

        if (loginSuccess) {
            v.setResult(Activity.RESULT_OK);
            LoginTypeHolder.getInstance().setLoginType(loginType);
            v.finish();
        } else if (canceled) {
            v.setResult(Activity.RESULT_CANCELED);
            v.finish();
        }
    }

    @Override
    public void handleLoginSuccess(LoginResponse data, int loginType) {
        // 更新账号和Session
        data.account.download_link = data.download_link;
        // download_link is copied onto the account before it is stored, so the stored account
        // carries it.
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
            // TextUtils.isEmpty is true for both null and "", so an account without a phone number
            // goes to binding, and no result is sent through LoginNavigator on this path.
            BindPhoneNumberActivity.routeToThisActivity(v, v.getClass(), null);
        }else {
            // 无论登录方式，登录成功后都通过LoginNavigator发送结果
            Bundle bundle = new Bundle();
            bundle.putInt(LoginConstants.EXTRA_LOGIN_TYPE, loginType);
            LoginNavigator.getInstance().sendResult(v, bundle);
        }
    }
}
