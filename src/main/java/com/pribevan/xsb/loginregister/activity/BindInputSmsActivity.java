/*
 * The SMS-code step of phone binding, sharing its layout with the SMS login screen. A third-party
 * account binds the number and logs in with one request (code 2). A signed-in account first gets
 * an access token (code 0), and then the number is bound or changed with it. A reply with code 1
 * means the number already has accounts, so the merge screen opens with that list.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.BindInputSmsPresenter;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.response.AccessTokenResponse;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

import java.util.ArrayList;

/**
 * 绑定手机号的短信验证：第三方账号注册并绑定手机号后登录；已登录账号绑定或更换手机号。
 * 手机号已有账号时可合并账号。
 */
public class BindInputSmsActivity extends GeneralNetProcessorActivity<BindInputSmsPresenter> {
    public static final String KEY_PHONE = "bind_phone";
    public static final String KEY_CHANGE_PHONE = "change_phone";
    /** 第三方登录 */
    public static final int LOGIN_TYPE_THIRD = 2;

    EditText etSmsCode;
    CountDownButton tvSendSms;
    private String phone;
    /**
     * Stored on confirm because the token reply comes back later and the bind needs the same code.
     */
    private String smsCode;
    /**
     * True when the previous page had an old number, so the bind changes it instead of adding one.
     */
    private boolean changePhone;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_input_sms;
    }

    @Override
    public void initView(final BindInputSmsPresenter presenter) {
        final Intent intent = getIntent();
        phone = intent.getStringExtra(KEY_PHONE);
        changePhone = intent.getBooleanExtra(KEY_CHANGE_PHONE, false);
        final boolean third = intent.getBooleanExtra(LoginConstants.KEY_THIRD_BIND, false);
        // Handed to the presenter so later steps know which page started the binding.
        presenter.from = intent.getStringExtra(BindPhoneNumberActivity.KEY_FROM);
        initTitle(getString(changePhone ? R.string.loginregister_title_rebind_phone : R.string.loginregister_title_bind_phone));
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送至 " + LoginInputSmsActivity.maskPhone(phone));
        ((Button) findViewById(R.id.btn_confirm)).setText("确认绑定");
        etSmsCode = findViewById(R.id.et_sms_code);
        tvSendSms = findViewById(R.id.tv_send_sms);
        tvSendSms.setEnableCountDown(true);
        // The previous page has just sent a code, so resending waits for the countdown.
        tvSendSms.startCountDown();
        tvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    presenter.sendCaptcha(phone, true);
                }
            }
        });
        presenter.setOnSmsSendListener(new LoginBasePresenter.SmsSendListener() {
            @Override
            public void onSmsSent(String mobile, boolean isBinding) {
                // Every successful send, including a resend, restarts the countdown.
                tvSendSms.startCountDown();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateLimiter.isThrottled()) {
                    return;
                }
                // Trimmed so spaces around the code are not sent.
                smsCode = etSmsCode.getText().toString().trim();
                if (third) {
                    // The third-party credentials come from extras that BindPhoneNumberActivity
                    // copied from its own intent; a missing type becomes 0.
                    presenter.bindPassportWithPhone(phone, smsCode, intent.getStringExtra("uid"), intent.getIntExtra("type", 0),
                            intent.getStringExtra("accessToken"), LOGIN_TYPE_THIRD);
                } else {
                    // The account's passport token first, then the number is changed with it.
                    presenter.getAccessToken();
                }
            }
        });
    }

    @MvpNetResult(netRequestCode = 0)
    public void onAccessToken(AccessTokenResponse response) {
        // The token is used at once and not stored.
        presenter.bindPhone(phone, smsCode, response.access_token, changePhone);
    }

    @MvpNetResult(netRequestCode = 0, isSuccess = false)
    public void onAccessTokenFail(String msg, int code) {
        generalNetError(code, msg, false, true, true);
    }

    @MvpNetResult(netRequestCode = 1)
    public void onMultiAccount(MultiAccountResponse response) {
        // A null list becomes empty, and a non-null one is copied into an ArrayList so it can go
        // into the intent.
        AccountMergeActivity.start(this, response.account_list == null ? new ArrayList<MultiAccountResponse.AccountItem>() : new ArrayList<>(response.account_list));
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void onMultiAccountFail(String msg, int code) {
        generalNetError(code, msg, false, true, true);
    }

    @MvpNetResult(netRequestCode = LOGIN_TYPE_THIRD)
    public void onLoginSuccess(LoginResponse response) {
        presenter.handleLoginSuccess(response, LOGIN_TYPE_THIRD);
    }

    @MvpNetResult(netRequestCode = LOGIN_TYPE_THIRD, isSuccess = false)
    public void onLoginFail(String msg, int code) {
        generalNetError(code, msg, false, true, true);
    }
}
