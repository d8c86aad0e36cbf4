/*
 * Shared login logic for screens whose view type implements LoginView. Both entry points,
 * checkAndSendSms and login, first ask ZbPassport whether the number is registered and then branch
 * inside the asynchronous callback. Registered numbers go on to SMS or password login;
 * unregistered ones get a two-choice dialog whose other-account choice runs showPhoneExistDialog
 * for a second check. A successful password login shows a progress dialog and passes the auth code
 * to loginValidate. Failures are split by error code into a reset-password prompt, a graphic-code
 * retry dialog, a wrong-credentials toast or the generic network error handler.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.utils.PhoneNumberValidator;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.view.LoginView;
import com.pribevan.xsb.loginregister.widget.GraphicCodeDialog;
import com.selrovel.core.image.glide.ImageLoader;
import com.selrovel.passport.Entity.AuthInfo;
import com.selrovel.passport.Entity.CheckPhoneInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbAuthListener;
import com.selrovel.passport.listener.ZbCheckPhoneListener;
import com.selrovel.passport.listener.ZbGraphicListener;

public class LoginPresenter<V extends LoginView> extends LoginBasePresenter<V> {
    /**
     * Created on first use by the reset-password prompt and kept for the presenter's life, so each
     * later jump reuses it with the phone number key overwritten.
     */
    private Bundle bundle;

    /**
     * 检查手机号并发送验证码
     * 流程：
     * 1. 先验证手机号格式（无效则直接返回）
     * 2. 调用SDK检查手机号是否已注册：
     *    - 已注册：发送验证码
     *    - 未注册：显示注册/登录选择对话框
     */
    public void checkAndSendSms(String phoneNumber) {
        // An invalid number stops here with no network request made.
        if (!isValidPhoneNumber(phoneNumber)){
            return;
        }
        //2. 检测
        ZbPassport.checkPhoneNumber(phoneNumber, new ZbCheckPhoneListener() {
            @Override
            public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                // A null CheckPhoneInfo is handled like an unregistered number and gets the
                // dialog.
                if (checkPhoneInfo != null && checkPhoneInfo.isExist()) {
                    // Registered numbers reach sendSms with true as the first flag; the path
                    // through showPhoneExistDialog passes false instead.
                    sendSms(phoneNumber, true, false);
                } else {
                    XSBDialog.createDialog(v.getMyContext(), "该手机号尚未注册\n是否已有其他账号？", "", "其他账号登录", "现在注册").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(XSBDialog dialog, boolean isPositive) {
                            // The positive choice is tracked as other-account login and runs a
                            // second registration check. The other choice is tracked as
                            // register-now and clears the entered number. Both track with 1 here,
                            // while login tracks the same dialog with 4.
                            if (isPositive) {
                                LoginTrackHelper.trackOtherAccountLogin(1);
                                showPhoneExistDialog(phoneNumber);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                LoginTrackHelper.trackRegisterNow(1);
                                if (dialog.isShowing()) {
                                    // The number is cleared only when the dialog is still showing,
                                    // because the call sits inside the isShowing check.
                                    v.clearPhoneNumber();
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Check failures are left entirely to generalNetError on getActivity().
                getActivity().generalNetError(errorCode, errorMessage, false, true, true);
            }
        });

    }

    /**
     * 密码登录
     * 流程：
     * 1. 验证手机号和密码输入
     * 2. 验证手机号格式
     * 3. 调用SDK检查手机号是否已注册：
     *    - 已注册：调用密码登录接口
     *    - 未注册：显示注册/登录选择对话框
     * 4. 异常处理：根据错误码显示相应提示
     */
    public void login(final String phoneNumber, final String password) {
        // Inputs are checked in order: empty phone, empty password, then format. The first failure
        // shows a top toast and no request is made. For example, phone "" with password "abc"
        // toasts the phone prompt without looking at the password.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showTopToast((Context) v, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showTopToast((Context) v, "请输入密码");
            return;
        }
        if (PhoneNumberValidator.isValid(phoneNumber)) {
            // Password login also checks registration first, so an unregistered number never
            // reaches loginCustom and gets the two-choice dialog instead.
            ZbPassport.checkPhoneNumber(phoneNumber, new ZbCheckPhoneListener() {
                @Override
                public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                    if (checkPhoneInfo != null && checkPhoneInfo.isExist()) {
                        // The first attempt passes "" as the graphic code; only the retry from the
                        // 200004 dialog passes typed text.
                        ZbPassport.loginCustom(phoneNumber, password, "", new ZbAuthListener() {
                            @Override
                            public void onSuccess(AuthInfo authInfo) {
                                if (authInfo != null) {
                                    v.showProgressDialog("正在登录...", false);
                                    // The progress dialog is shown before loginValidate runs with
                                    // the auth code and 0.
                                    loginValidate(authInfo.getCode(), 0);
                                } else {
                                    v.disMissProgress();
                                    ToastUtils.showCornerToast((Context) v, "登录失败");
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                // Failure codes are matched exactly. 100014 opens the
                                // reset-password prompt, 200004 the graphic-code dialog and 100004
                                // a wrong account-or-password toast; any other code goes to
                                // generalNetError.
                                if (errorCode == 100014) {
                                    XSBDialog.createDialog(v.getMyContext(), "新版本系统安全防护已升级\n请重置密码后进行密码登录", "", "取消", "去重置密码").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(XSBDialog dialog, boolean isPositive) {
                                            if (isPositive) {
                                                LoginTrackHelper.trackResetPasswordConfirm();
                                                if (bundle == null) {
                                                    bundle = new Bundle();
                                                }
                                                // The phone number rides in the shared bundle to the
                                                // screen named by the reset-password path string
                                                // resource.
                                                bundle.putString(LoginConstants.EXTRA_PHONE_NUMBER, phoneNumber);
                                                JumpUtils.activityJump(v.getMyContext(), R.string.loginregister_login_reset_password_path, bundle);
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                LoginTrackHelper.trackResetPasswordCancel();
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                    }).show();
                                } else if (errorCode == 200004) {
                                    // A new GraphicCodeDialog is built for every 200004 failure.
                                    final GraphicCodeDialog graphicDialog = new GraphicCodeDialog(v.getMyContext());
                                    graphicDialog.applyBuilder(new GraphicCodeDialog.Builder()
                                            .setTitle("请输入验证码")
                                            .setButtonText("确认")
                                            .setListener(new GraphicCodeDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            if (graphicDialog.isShowing()) {
                                                graphicDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onRightClick() {
                                            //携带图形验证码重新登录
                                            if (RateLimiter.isThrottled()){
                                                return;
                                            }
                                            if (TextUtils.isEmpty(graphicDialog.getEditText().getText().toString())) {
                                                return;
                                            }
                                            // The retry reuses the same phone number and password,
                                            // this time with the typed code.
                                            ZbPassport.loginCustom(phoneNumber, password, graphicDialog.getEditText().getText().toString(), new ZbAuthListener() {

                                                @Override
                                                public void onSuccess(AuthInfo authInfo) {
                                                    if (authInfo != null) {
                                                        v.showProgressDialog("正在登录...", false);
                                                        loginValidate(authInfo.getCode(), 0);
                                                    } else {
                                                        v.disMissProgress();
                                                        ToastUtils.showCornerToast((Context) v, "登录失败");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMessage) {
                                                    // Retry failures are not split by code, so a second
                                                    // 200004 or a 100004 goes to generalNetError rather
                                                    // than reopening a dialog or showing the
                                                    // wrong-credentials toast.
                                                    getActivity().generalNetError(errorCode, errorMessage, false, true, true);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRefresh() {
                                            //刷新图形验证码
                                            ZbPassport.getGraphics(new ZbGraphicListener() {

                                                @Override
                                                public void onSuccess(byte[] data) {
                                                    if (data != null) {
                                                        ImageLoader.with(v.getMyContext()).load(data).diskCacheStrategy(DiskCacheStrategy.NONE).into(graphicDialog.getGraphicImage());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMessage) {
                                                    getActivity().generalNetError(errorCode, errorMessage, false, true, true);
                                                }
                                            });
                                        }
                                    }));
                                    graphicDialog.show();
                                } else if (errorCode == 100004) {
                                    ToastUtils.showTopToast(getActivity(), "账号或密码错误");
                                } else {
                                    getActivity().generalNetError(errorCode, errorMessage, false, true, true);
                                }
                            }
                        });
                    } else {
                        // Same dialog as in checkAndSendSms, but tracked with 4.
                        XSBDialog.createDialog(v.getMyContext(), "该手机号尚未注册\n是否已有其他账号？", "", "其他账号登录", "现在注册").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(XSBDialog dialog, boolean isPositive) {
                                if (isPositive) {
                                    LoginTrackHelper.trackOtherAccountLogin(4);
                                    showPhoneExistDialog(phoneNumber);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    LoginTrackHelper.trackRegisterNow(4);
                                    if (dialog.isShowing()) {
                                        v.clearPhoneNumber();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    getActivity().generalNetError(errorCode, errorMessage, false, true, true);
                }
            });
        } else {
            // Format is checked here by PhoneNumberValidator.isValid, not by isValidPhoneNumber as
            // in checkAndSendSms.
            ToastUtils.showTopToast((Context) v, "手机号格式错误");
        }
    }

    /**
     * 再次检查手机号：已注册则提示可直接登录，未注册则发送验证码
     */
    private void showPhoneExistDialog(final String phoneNumber) {
        // Repeats the registration check for the other-account choice, reading a fresh result
        // instead of reusing the first call's.
        ZbPassport.checkPhoneNumber(phoneNumber, new ZbCheckPhoneListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                // A registered number gets a one-button notice that it can log in directly. An
                // unregistered or null result sends SMS with false as the first flag.
                if (checkPhoneInfo != null && checkPhoneInfo.isExist()) {
                    // 已注册，提示用户可以直接登录
                    XSBDialog dialog = XSBDialog.createDialog(v.getMyContext(), "该手机号已注册\n可直接登录", "", "好的").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(XSBDialog dialog, boolean isPositive) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    // The left text view is recoloured after show(). The theme colour is read with
                    // getString on a colour resource and then parsed, which the ResourceType
                    // suppression on onSuccess covers.
                    dialog.getTv_left().setTextColor(Color.parseColor(((Activity) v).getString(R.color.color_normal_theme)));
                } else {
                    sendSms(phoneNumber, false, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                getActivity().generalNetError(errorCode, errorMessage, false, true, true);
            }
        });
    }

}
