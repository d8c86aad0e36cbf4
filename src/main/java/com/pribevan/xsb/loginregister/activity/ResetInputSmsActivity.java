/*
 * Second reset step: shows the masked number and starts the resend countdown on entry, since the
 * code was already sent before this screen opened. A resend click only asks the presenter to send
 * again. The countdown restarts when the presenter reports through SmsSendListener that a code
 * went out. Confirm hands the phone and the trimmed code to the presenter.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.presenter.ResetInputSmsPresenter;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.widget.CountDownButton;

/**
 * 重置密码第二步：输入短信验证码（loginregister_login_reset_input_sms_path）
 */
public class ResetInputSmsActivity extends GeneralNetProcessorActivity<ResetInputSmsPresenter> {
    /**
     * Kept as a field so the resend and confirm listeners use the number this screen was opened
     * with.
     */
    private String phone;
    EditText etSmsCode;
    CountDownButton tvSendSms;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_input_sms;
    }

    @Override
    public void initView(final ResetInputSmsPresenter presenter) {
        initTitle("重置密码");
        phone = getIntent().getStringExtra(LoginConstants.EXTRA_PHONE);
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送至 " + LoginInputSmsActivity.maskPhone(phone));
        ((Button) findViewById(R.id.btn_confirm)).setText("下一步");
        etSmsCode = findViewById(R.id.et_sms_code);
        tvSendSms = findViewById(R.id.tv_send_sms);
        // Makes the button clickable again when a countdown ends, because onFinish enables it only
        // when this flag is set.
        tvSendSms.setEnableCountDown(true);
        // The button stays disabled for the default 60 seconds from entry.
        tvSendSms.startCountDown();
        tvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    // The countdown is not restarted here; it restarts only in onSmsSent below, so
                    // a send that never reports success leaves the button clickable.
                    presenter.sendCaptcha(phone, true);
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
                    // The code is trimmed, so stray spaces around the digits are not sent.
                    presenter.confirmSms(phone, etSmsCode.getText().toString().trim());
                }
            }
        });
    }
}
