/*
 * Asks for the phone number to bind and sends it a code. The same screen serves a third-party
 * first login, a login account with no phone, and binding or changing a number from account
 * management. The logining flag blocks repeat sends until a send finishes, an error comes back or
 * the page resumes. A login result broadcast brings this instance back to the top, and the
 * presenter receives that intent.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.BindPhoneNumberPresenter;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;

/**
 * 绑定手机号：第三方账号首次登录（KEY_THIRD_BIND，带 uid、type、accessToken）、
 * 登录后账号没有手机号、账号管理中绑定或更换手机号（KEY_PHONE_NUMBER 为原手机号）
 */
public class BindPhoneNumberActivity extends GeneralNetProcessorActivity<BindPhoneNumberPresenter> {
    /** 打开本页的页面类名 */
    public static final String KEY_FROM = "from";

    PhoneEditText etPhone;
    private boolean third;
    /**
     * Canonical class name of the page that opened this one; onBackPressed compares it with the
     * account page.
     */
    private String from;
    /**
     * Guards against a second send while one is pending.
     */
    private boolean logining;

    public static void routeToThisActivity(Context context, Class<?> from, Bundle bundle) {
        Intent intent = new Intent(context, BindPhoneNumberActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // getCanonicalName returns null for anonymous or local classes, and then the extra is
        // null.
        intent.putExtra(KEY_FROM, from.getCanonicalName());
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_bind_phone;
    }

    @Override
    public void initView(final BindPhoneNumberPresenter presenter) {
        final Intent intent = getIntent();
        third = intent.getBooleanExtra(LoginConstants.KEY_THIRD_BIND, false);
        from = intent.getStringExtra(KEY_FROM);
        String title = intent.getStringExtra("title");
        // A title extra overrides the default; an empty one falls back to the bind-phone string.
        initTitle(TextUtils.isEmpty(title) ? getString(R.string.loginregister_title_bind_phone) : title);
        final String oldPhone = intent.getStringExtra(LoginConstants.KEY_PHONE_NUMBER);
        // An old number means the screen changes an existing number, and that flag is passed on to
        // the code screen.
        if (!TextUtils.isEmpty(oldPhone)) {
            ((TextView) findViewById(R.id.tv_bind_tip)).setText("当前手机号 " + LoginInputSmsActivity.maskPhone(oldPhone) + "，请输入新手机号");
        }
        etPhone = findViewById(R.id.et_phonenum);
        presenter.setOnSmsSendListener(new LoginBasePresenter.SmsSendListener() {
            @Override
            public void onSmsSent(String mobile, boolean isBinding) {
                resetLoginingFlag();
                Intent sms = new Intent(BindPhoneNumberActivity.this, BindInputSmsActivity.class);
                // Copies every extra of this page's intent, such as the third-party data and the
                // origin, so the code screen sees the same context.
                sms.putExtras(intent);
                sms.putExtra(BindInputSmsActivity.KEY_PHONE, mobile);
                sms.putExtra(BindInputSmsActivity.KEY_CHANGE_PHONE, !TextUtils.isEmpty(oldPhone));
                startActivity(sms);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending send or a throttled click ends here.
                if (logining || RateLimiter.isThrottled()) {
                    return;
                }
                // The number is read without spaces before validation.
                String mobile = etPhone.getNoSpaceText();
                if (presenter.isValidPhoneNumber(mobile)) {
                    // Set only after validation passes; an invalid number leaves the button
                    // usable.
                    logining = true;
                    // A third-party account may bind a number that has an account (the two are
                    // then merged); an account binding a number checks that it is free first.
                    presenter.sendSms(mobile, true, !third);
                }
            }
        });
    }

    public void resetLoginingFlag() {
        logining = false;
    }

    @Override
    public boolean generalNetError(int errorCode, String msg, boolean finishWhenExpired, boolean handleExpired, boolean toastOthers) {
        // Any error the base class handles unlocks the button again, before the base handling
        // runs.
        resetLoginingFlag();
        return super.generalNetError(errorCode, msg, finishWhenExpired, handleExpired, toastOthers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this page, for example from the code screen, allows another send.
        resetLoginingFlag();
    }

    @Override
    protected LocalBroadcastHelper.ReceiverCallback createCallBack() {
        // While this page waits for the login result, the result reopens it (onNewIntent).
        return new LocalBroadcastHelper.ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CLEAR_TOP with SINGLE_TOP closes pages above this one and delivers the intent to
                // this instance through onNewIntent, not to a new copy.
                Intent back = new Intent(BindPhoneNumberActivity.this, BindPhoneNumberActivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The result's "data" bundle, if present, becomes the extras of the returned
                // intent.
                Bundle data = intent == null ? null : intent.getBundleExtra("data");
                if (data != null) {
                    back.putExtras(data);
                }
                startActivity(back);
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Leaving a third-party or account-page binding just closes it; after a login without a
        // phone the login itself stands, so its result is sent.
        LoginNavigator.getInstance().finishOrSendResult(this, third || AccountDetailActivity.class.getCanonicalName().equals(from));
    }
}
