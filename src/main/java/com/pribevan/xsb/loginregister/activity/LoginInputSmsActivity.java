/*
 * The SMS-code step of phone login and registration. The register extra's presence picks the mode,
 * the key to read the phone number from, and the labels. The code was sent by the screen before,
 * so the countdown starts at once. Resends go through the presenter, and confirm logs in with the
 * phone and trimmed code under request code 0. When the page closes, it returns the countdown time
 * left to its caller.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.presenter.LoginPresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.view.LoginView;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

/**
 * 输入短信验证码登录（loginregister_login_inputsms_path）；未注册的手机号
 * （loginregister_login_register_path）验证后即注册并登录。
 * 返回时把剩余的倒计时交回登录页。
 */
public class LoginInputSmsActivity extends GeneralNetProcessorActivity<LoginPresenter> implements LoginView {
    /** 短信登录 */
    public static final int LOGIN_TYPE_SMS = 0;

    private String phone;
    private boolean register;
    private EditText etSmsCode;
    private CountDownButton tvSendSms;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_input_sms;
    }

    @Override
    public void initView(LoginPresenter presenter) {
        Intent intent = getIntent();
        // The extra's presence, not its value, selects register mode.
        register = intent.hasExtra(LoginConstants.KEY_PHONE_REGISTER);
        phone = intent.getStringExtra(register ? LoginConstants.KEY_PHONE_REGISTER : LoginConstants.KEY_PHONE_LOGIN);
        initTitle(register ? "注册" : "验证码登录");
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送至 " + maskPhone(phone));
        ((Button) findViewById(R.id.btn_confirm)).setText(register ? "注册并登录" : "登录");
        etSmsCode = findViewById(R.id.et_sms_code);
        tvSendSms = findViewById(R.id.tv_send_sms);
        // The code was sent by the screen before, so the resend waits for the countdown.
        tvSendSms.setEnableCountDown(true);
        tvSendSms.startCountDown();
        tvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    // The second argument is true for login and false for registration.
                    presenter.sendCaptcha(phone, !register);
                }
            }
        });
        presenter.setOnSmsSendListener(new LoginBasePresenter.SmsSendListener() {
            @Override
            public void onSmsSent(String mobile, boolean isBinding) {
                tvSendSms.startCountDown();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    // The request code 0 reply reaches onLoginSuccess or onLoginFail.
                    presenter.loginSms(phone, etSmsCode.getText().toString().trim());
                }
            }
        });
    }

    static String maskPhone(String phone) {
        // Null, empty or shorter-than-11 numbers are returned unchanged. Otherwise four stars
        // replace indexes 3 to 6, so 13812345678 becomes 138****5678, and any characters after the
        // eleventh are kept.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @MvpNetResult(netRequestCode = 0)
    public void onLoginSuccess(LoginResponse response) {
        presenter.handleLoginSuccess(response, LOGIN_TYPE_SMS);
    }

    @MvpNetResult(netRequestCode = 0, isSuccess = false)
    public void onLoginFail(String msg, int code) {
        // Expired logins are toasted without closing the page, and other errors are toasted too.
        generalNetError(code, msg, false, true, true);
    }

    @Override
    public void clearPhoneNumber() {
        // Clears the code field, not the phone number.
        etSmsCode.setText("");
    }

    @Override
    public void finish() {
        // The login screen goes on counting down from what is left here.
        if (tvSendSms != null) {
            setResult(RESULT_OK, new Intent().putExtra(LoginConstants.KEY_COUNTDOWN_MS, tvSendSms.getRemaining()));
        }
        super.finish();
    }
}
