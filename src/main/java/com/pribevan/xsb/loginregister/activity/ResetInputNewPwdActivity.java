/*
 * Final reset step: the phone number and SMS code arrive as intent extras, and on confirm they go
 * to the presenter together with the new password, unless RateLimiter reports throttling.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;
import android.widget.EditText;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.ResetInputNewPwdPresenter;
import com.pribevan.xsb.loginregister.utils.RateLimiter;

/**
 * 重置密码第三步：设置新密码（loginregister_login_reset_input_new_pwd_path）
 */
public class ResetInputNewPwdActivity extends GeneralNetProcessorActivity<ResetInputNewPwdPresenter> {
    EditText etPassword;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_reset_new_pwd;
    }

    @Override
    public void initView(final ResetInputNewPwdPresenter presenter) {
        initTitle("");
        // Both extras are read once and captured by the click listener; they are null if the
        // starting intent did not carry them.
        final String phone = getIntent().getStringExtra(LoginConstants.EXTRA_PHONE);
        final String captcha = getIntent().getStringExtra(LoginConstants.EXTRA_CAPTCHA);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RateLimiter.isThrottled()) {
                    // The password is sent exactly as typed, without trimming.
                    presenter.resetPwd(phone, captcha, etPassword.getText().toString());
                }
            }
        });
    }
}
