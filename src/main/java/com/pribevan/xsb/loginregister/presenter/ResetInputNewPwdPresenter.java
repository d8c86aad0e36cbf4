/*
 * Sets the new password on the last screen of the reset flow. resetPwd records a click event,
 * checks the new password's length, and calls ZbPassport.resetPassword with the phone number and
 * SMS code. On success it closes the three reset screens through AppManager. On failure it shows a
 * fallback toast only when generalNetError returns false.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pribevan.mvp.utils.AppManager;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.activity.ResetInputNewPwdActivity;
import com.pribevan.xsb.loginregister.activity.ResetInputSmsActivity;
import com.pribevan.xsb.loginregister.activity.ResetPasswordActivity;
import com.pribevan.xsb.loginregister.view.LoginView;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsManager;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbResultListener;

public class ResetInputNewPwdPresenter extends LoginBasePresenter<LoginView> {

    public void resetPwd(final String phoneNumber, final String smsCode, final String inputPassword) {
        // The event is sent on every call before validation, so rejected passwords are counted
        // too.
        StatisticsManager.onEvent(StatisticsEvent.create("示例账号中心→在设置新密码页面，重置密码","A0001","AppTabClick","重置密码页").addParam("clickTabName","重置密码"));
        // Length must be 6 to 15 inclusive: 5 characters is rejected with a toast, while 6 and 15
        // pass.
        if (!TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 6 && inputPassword.length() <= 15) {
            ZbPassport.resetPassword(phoneNumber, smsCode, inputPassword, new ZbResultListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.showTopToast((Context) v, "密码重置成功");
                    AppManager.getAppManager().finishActivity(ResetPasswordActivity.class);
                    AppManager.getAppManager().finishActivity(ResetInputSmsActivity.class);
                    AppManager.getAppManager().finishActivity(ResetInputNewPwdActivity.class);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // The last argument is false here, where the other presenters pass true.
                    if (!getActivity().generalNetError(errorCode, errorMessage, false, true, false)) {
                        ToastUtils.showTopToast((Context) v, "密码重置失败，请重试");
                    }
                }
            });
        } else {
            ToastUtils.showTopToast((Context) v, "密码须为6-15位");
        }
    }
}
