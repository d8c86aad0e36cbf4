/*
 * Starts the reset-password flow. sendCaptOrRegister runs the base checkPhoneNumber and sends a
 * captcha for a registered number. For an unregistered number it shows the two-choice dialog,
 * whose other-account choice runs checkNumberAgain. That second check sends a captcha if the
 * number now reads as registered, or calls sendSms with both flags false if not.
 */
package com.pribevan.xsb.loginregister.presenter;

import com.pribevan.mvp.view.IBaseView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;

public class ResetPasswordPresenter extends LoginBasePresenter<IBaseView> {

    public void sendCaptOrRegister(final String phoneNumber) {
        checkPhoneNumber(phoneNumber, new PhoneCheckCallback() {
            @Override
            public void onRegistered() {
                sendCaptcha(phoneNumber, true);
            }

            @Override
            public void onUnregistered() {
                XSBDialog.createDialog(v.getMyContext(), "该手机号尚未注册\n是否已有其他账号？", "", "其他账号登录", "现在注册").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(XSBDialog dialog, boolean isPositive) {
                        // Both choices are tracked with 6. Unlike in LoginPresenter, register-now
                        // only dismisses the dialog and leaves the entered number in place.
                        if(isPositive){
                            LoginTrackHelper.trackOtherAccountLogin(6);
                            checkNumberAgain(phoneNumber);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }else{
                            LoginTrackHelper.trackRegisterNow(6);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * The number is checked again rather than reusing the first result.
     */
    private void checkNumberAgain(final String phoneNumber) {
        checkPhoneNumber(phoneNumber, new PhoneCheckCallback() {
            @Override
            public void onRegistered() {
                sendCaptcha(phoneNumber, true);
            }

            @Override
            public void onUnregistered() {
                sendSms(phoneNumber, false, false);
            }
        });
    }
}
