/*
 * Phone-and-password login screen: the login button hands the presenter the typed number with its
 * display spaces removed and the raw password, unless RateLimiter reports throttling. The network
 * result for request code 0 comes back through the two @MvpNetResult methods. Success goes back to
 * the presenter tagged as a password login, and failure goes to the shared error handler. The
 * forget-password link carries the typed number into the reset flow, and the SMS link just closes
 * this screen.
 */
package com.pribevan.xsb.loginregister.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.LoginPasswordPresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.view.LoginView;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

/**
 * 手机号密码登录（loginregister_login_password_path）
 */
public class LoginPasswordActivity extends GeneralNetProcessorActivity<LoginPasswordPresenter> implements LoginView {
    /** 密码登录 */
    public static final int LOGIN_TYPE_PASSWORD = 1;

    /**
     * Both inputs are assigned in initView, so they are null until then and are read only by the
     * listeners set up there.
     */
    PhoneEditText etPhone;
    EditText etPassword;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_password_login;
    }

    @Override
    public void initView(final LoginPasswordPresenter presenter) {
        initTitle("");
        etPhone = findViewById(R.id.et_phonenum);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    // getNoSpaceText strips the formatting spaces, so "138 0013 8000" is sent as
                    // 13800138000; the password is passed untrimmed.
                    presenter.login(etPhone.getNoSpaceText(), etPassword.getText().toString());
                }
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The reset screen reads this key to prefill its field; an empty field passes an
                // empty string.
                bundle.putString(LoginConstants.EXTRA_PHONE_NUMBER, etPhone.getNoSpaceText());
                JumpUtils.activityJump(LoginPasswordActivity.this, R.string.loginregister_login_reset_password_path, bundle);
            }
        });
        findViewById(R.id.tv_sms_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing rather than opening a new screen returns to whatever activity lies
                // beneath this one.
                finish();
            }
        });
    }

    @MvpNetResult(netRequestCode = 0)
    public void onLoginSuccess(LoginResponse response) {
        // LOGIN_TYPE_PASSWORD (1) tells the presenter which login method succeeded.
        presenter.handleLoginSuccess(response, LOGIN_TYPE_PASSWORD);
    }

    @MvpNetResult(netRequestCode = 0, isSuccess = false)
    public void onLoginFail(String msg, int code) {
        generalNetError(code, msg, false, true, true);
    }

    @Override
    public void clearPhoneNumber() {
        // Part of LoginView, so the presenter can clear the number without touching the widget.
        etPhone.setText("");
    }
}
