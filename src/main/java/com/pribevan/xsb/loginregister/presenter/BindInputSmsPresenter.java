/*
 * Presenter for the SMS-code step of binding or changing a phone number. `bindPhone` changes the
 * number on an existing passport account, while `bindPassportWithPhone` registers a third-party
 * identity against the phone and then logs in with it. Both share `bindFail` for errors. A
 * successful `bindPhone` goes through the local `handleLoginSuccess`, which updates the cached
 * `Account` and then leaves the screen in one of two ways, chosen by `from`. The view `v` must be
 * an `Activity` that is also a `GeneralNetProcessorActivity`, because the error and navigation
 * paths cast it to both.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.activity.AccountDetailActivity;
import com.pribevan.xsb.loginregister.activity.GeneralNetProcessorActivity;
import com.pribevan.xsb.loginregister.api.AccountApi;
import com.pribevan.xsb.loginregister.request.MultiAccountRequest;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.selrovel.passport.Entity.AuthInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbAuthListener;
import com.selrovel.passport.listener.ZbResultListener;

public class BindInputSmsPresenter extends LoginBasePresenter<IBaseView> {
    /**
     * 原页面
     */
    public String from;

    public void getAccessToken() {
        // Passes request tag 0 to `getHttpData`, the same tag `LoginBasePresenter.loginSms` uses
        // for its login call.
        getHttpData(AccountApi.getInstance().getAccessToken(), 0);
    }

    /**
     * `changePhone` only changes the success toast text and the `guidance_display` flag; `mobile`
     * and `code` are kept so a failure can pass them to `bindFail`.
     */
    public void bindPhone(final String mobile, final String code, String token, final boolean changePhone) {
        v.showProgressDialog("结果处理中...");
        // The progress dialog shown above is dismissed in both callbacks before the result is
        // handled.
        ZbPassport.changePhoneNum(mobile, code, token, new ZbResultListener() {
            @Override
            public void onSuccess() {
                v.disMissProgress();
                handleLoginSuccess(changePhone, mobile);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                v.disMissProgress();
                bindFail(errorCode, errorMessage, mobile, code);
            }
        });
    }

    /**
     * Requests the multi-account login with `auth_type` 0 and tags it 1 for `getHttpData`. At its
     * only call site the `uid` and `token` are the mobile number and SMS code from the failed
     * bind.
     */
    private void getMultiAccountInfo(String uid, String token) {
        MultiAccountRequest request = new MultiAccountRequest();
        request.auth_type = 0;
        request.auth_token = token;
        request.auth_uid = uid;
        getHttpData(AccountApi.getInstance().multiAccountLogin(request), 1);
    }

    /**
     * Two passport calls run in sequence: `registerThirdBindPhone` binds the third-party
     * `profile`/`type`/`token` to the phone, and only after it succeeds does `loginThird` log in
     * with the same identity. `loginType` is passed as the action number to `loginValidate`.
     */
    public void bindPassportWithPhone(final String mobile, final String code, String profile, final int type, String token, int loginType) {
        v.showProgressDialog("结果处理中...");
        ZbPassport.registerThirdBindPhone(mobile, code, profile, type, token, new ZbAuthListener() {
            @Override
            public void onSuccess(AuthInfo authInfo) {
                v.disMissProgress();
                // The progress dialog is already dismissed at this point, so the second call runs
                // without it.
                ZbPassport.loginThird(profile, type, token, new ZbAuthListener() {
                    @Override
                    public void onSuccess(AuthInfo authInfo) {
                        // A null `authInfo` ends the flow with no message.
                        if (authInfo != null) {
                            loginValidate(authInfo.getCode(), loginType);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        getActivity().generalNetError(errorCode, errorMsg, false, true, true);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                v.disMissProgress();
                bindFail(errorCode, errorMessage, mobile, code);
            }
        });
    }

    /**
     * Overload of the base class's public `handleLoginSuccess`, not an override; it takes a flag
     * and mobile number rather than a `LoginResponse`.
     */
    private void handleLoginSuccess(boolean changePhone, String mobile) {
        ToastUtils.showCornerToast(v.getMyContext(), changePhone ? "手机号更换成功" : "绑定成功");
        Account account = XSBCoreApplication.getInstance().getAccount();
        if (account != null) {
            account.mobile = mobile;
            account.phone_number = mobile;
            // `guidance_display` is set to true after a first bind and false after a number
            // change.
            account.guidance_display = !changePhone;
        }
        XSBCoreApplication.getInstance().setAccount(account);
        Activity activity = (Activity) v;
        // Coming from the account detail screen, it jumps by the route path stored in a string
        // resource. From anywhere else it hands a bundle with `bind_result` true back through
        // `LoginNavigator`.
        if (AccountDetailActivity.class.getCanonicalName().equalsIgnoreCase(from)) {
            JumpUtils.activityJump(activity, activity.getString(R.string.loginregister_account_info_path));
        } else {
            Bundle result = new Bundle();
            result.putBoolean("bind_result", true);
            LoginNavigator.getInstance().sendResult(activity, result);
        }

    }

    @SuppressLint("ResourceType")
    private void bindFail(int errorCode, String errorMessage, final String errorUid, String errorToken) {
        GeneralNetProcessorActivity activity = (GeneralNetProcessorActivity) v;
        // For 100006 it shows a dialog with a single "好的" button. Any click dismisses the dialog
        // and finishes the host activity.
        if (errorCode == 100006) {
            XSBDialog dialog = XSBDialog.createDialog(v.getMyContext(), "该手机号已绑定其他账号\n请登录该手机号解绑后再进行绑定", "", "好的");
            dialog.setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                @Override
                public void onClick(XSBDialog xsbDialog, boolean isRight) {
                    if (xsbDialog.isShowing()) {
                        xsbDialog.dismiss();
                    }
                    ((Activity) v).finish();
                }
            });
            Activity hostActivity = (Activity) v;
            dialog.show();
            // The left text view is recoloured after `show()` using the colour resource read as a
            // string. `Color.parseColor` needs that string to be a colour literal such as
            // `#RRGGBB`.
            dialog.getTv_left().setTextColor(Color.parseColor(hostActivity.getString(R.color.color_normal_theme)));
        } else if (errorCode == 100012) {
            // For 100012 there is no message; it falls through to the multi-account request.
            getMultiAccountInfo(errorUid, errorToken);
        } else {
            // Code 200002 gets a fixed wrong-code message in place of the server's text.
            activity.generalNetError(errorCode, errorCode == 200002 ? "验证码错误" : errorMessage, false, true, true);
        }
    }


}
