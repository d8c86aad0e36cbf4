/*
 * First reset step: prefills the number, then on the next button validates it and asks the
 * presenter to send a code or register. Where the user goes next is decided only in the
 * presenter's SmsSendListener callback. With isBinding true they go to the SMS input screen with
 * the number under EXTRA_PHONE. Otherwise they go to the register screen with the number under
 * KEY_PHONE_REGISTER.
 */
package com.pribevan.xsb.loginregister.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.presenter.ResetPasswordPresenter;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;

/**
 * 重置密码第一步：输入手机号，发送验证码（loginregister_login_reset_password_path）
 */
public class ResetPasswordActivity extends GeneralNetProcessorActivity<ResetPasswordPresenter> {
    PhoneEditText etPhone;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_reset_password;
    }

    @Override
    public void initView(final ResetPasswordPresenter presenter) {
        initTitle("");
        etPhone = findViewById(R.id.et_phonenum);
        // The number comes from the login screen, else from the logged-in account.
        String phone = getIntent().getStringExtra(LoginConstants.EXTRA_PHONE_NUMBER);
        Account account = XSBCoreApplication.getInstance().getAccount();
        // The account number is used only when the extra is empty, an account exists and isLogin
        // is true; all three must hold.
        if (TextUtils.isEmpty(phone) && account != null && XSBCoreApplication.getInstance().isLogin()) {
            phone = account.phone_number;
        }
        // With no number from either source the field is left as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            // The text passes through PhoneEditText formatting, so 13800138000 shows as "138 0013
            // 8000".
            etPhone.setText(phone);
        }
        presenter.setOnSmsSendListener(new LoginBasePresenter.SmsSendListener() {
            @Override
            public void onSmsSent(String mobile, boolean isBinding) {
                Bundle bundle = new Bundle();
                if (isBinding) {
                    // EXTRA_PHONE is the key ResetInputSmsActivity reads its number from.
                    bundle.putString(LoginConstants.EXTRA_PHONE, mobile);
                    JumpUtils.activityJump(ResetPasswordActivity.this, R.string.loginregister_login_reset_input_sms_path, bundle);
                } else {
                    // An unregistered number chose to register: it signs up by the code.
                    bundle.putString(LoginConstants.KEY_PHONE_REGISTER, mobile);
                    JumpUtils.activityJump(ResetPasswordActivity.this, R.string.loginregister_login_register_path, bundle);
                }
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etPhone.getNoSpaceText();
                // The throttle check runs first, so a throttled click skips validation and never
                // reaches the presenter.
                if (!RateLimiter.isThrottled() && presenter.isValidPhoneNumber(mobile)) {
                    presenter.sendCaptOrRegister(mobile);
                }
            }
        });
    }
}
