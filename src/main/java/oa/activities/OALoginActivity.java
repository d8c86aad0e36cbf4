/*
 * Reuses the password login screen under its own title and closes itself with RESULT_OK when a
 * login-success broadcast arrives. Network results for request code 0 are routed to the inherited
 * success and failure handlers.
 */
package oa.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribevan.xsb.loginregister.activity.LoginPasswordActivity;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;
import com.pribevan.xsb.loginregister.presenter.LoginPasswordPresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

/**
 * OA 账号登录（loginregister_isOALogin 为 true 时代替手机号登录页）：账号与密码登录，
 * 结果经 LoginManager 回到等待登录的页面
 */
public class OALoginActivity extends LoginPasswordActivity {
    @Override
    public void initView(LoginPasswordPresenter presenter) {
        super.initView(presenter);
        // Runs after super.initView, so this title replaces any title the parent sets.
        initTitle("OA账号登录");
    }

    @Override
    protected LocalBroadcastHelper.ReceiverCallback createCallBack() {
        // The login result closes this screen, which the caller opened for a result.
        return new LocalBroadcastHelper.ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent or a missing data bundle counts as not successful, and the screen
                // stays open.
                Bundle data = intent == null ? null : intent.getBundleExtra("data");
                // A failed login leaves the screen open; only a success sets RESULT_OK and
                // finishes it.
                if (data != null && data.getBoolean(LoginConstants.EXTRA_LOGIN_SUCCESS)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
    }

    // Results reach only the methods the page's own class declares.
    @MvpNetResult(netRequestCode = 0)
    public void onOALoginSuccess(LoginResponse response) {
        // Hands the response to the parent's handler, so success handling stays in one place.
        onLoginSuccess(response);
    }

    @MvpNetResult(netRequestCode = 0, isSuccess = false)
    public void onOALoginFail(String msg, int code) {
        // The message and code pass through unchanged.
        onLoginFail(msg, code);
    }
}
