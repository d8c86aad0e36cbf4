/*
 * Verifies the SMS code in the reset flow. confirmSms asks ZbPassport to check the code and, on
 * success, jumps to the new-password screen with the phone number and code in a Bundle. Code
 * 200002 shows a wrong-code toast, and other errors go to generalNetError.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.os.Bundle;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbResultListener;

public class ResetInputSmsPresenter extends LoginBasePresenter<IBaseView> {
    /**
     * Created on the first successful check and then reused, so each jump overwrites the same two
     * keys.
     */
    private Bundle bundle;

    public void confirmSms(final String phoneNumber, final String smsCode) {
        ZbPassport.checkCaptcha(phoneNumber, smsCode, new ZbResultListener() {
            @Override
            public void onSuccess() {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString(LoginConstants.EXTRA_PHONE,phoneNumber);
                bundle.putString(LoginConstants.EXTRA_CAPTCHA,smsCode);
                JumpUtils.activityJump(v.getMyContext(), R.string.loginregister_login_reset_input_new_pwd_path, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only 200002 gets its own message; every other code is handled by
                // generalNetError.
                if (errorCode == 200002) {
                    ToastUtils.showTopToast(getActivity(), "验证码错误");
                } else {
                    getActivity().generalNetError(errorCode, errorMessage, false, true, true);
                }
            }
        });
    }
}
