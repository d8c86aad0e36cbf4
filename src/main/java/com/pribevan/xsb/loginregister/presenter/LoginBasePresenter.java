/*
 * Shared presenter base for the login and registration screens, built on the passport SDK. Every
 * login path, whether SMS code, third-party OAuth or bound third-party, ends in `loginValidate`.
 * That method sends the passport auth code to the app's login API through `getHttpData`, tagged
 * with an action number. `handleLoginSuccess` then stores the returned account and session and
 * sends the result back through `LoginNavigator`. SMS sending first validates the number and can
 * check registration. It then picks a puzzle, word-click or plain captcha flow from the passport
 * config, and each successful send is reported to the single `SmsSendListener`. Error paths route
 * through the host activity's `generalNetError`, so the view must be a
 * `GeneralNetProcessorActivity`.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.UMengOAuth;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;
import com.pribevan.umeng_tools.oauth.listener.UMengOAuthListener;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.GeneralNetProcessorActivity;
import com.pribevan.xsb.loginregister.api.AccountApi;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.request.LoginRequest;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.utils.PhoneNumberValidator;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.widget.GraphicCodeDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_statistics.StatisticsHelper;
import com.selrovel.passport.Entity.AuthInfo;
import com.selrovel.passport.Entity.CheckPhoneInfo;
import com.selrovel.passport.Entity.UidInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.captcha.listener.OnMotionResultSuccessListener;
import com.selrovel.passport.listener.ZbAuthListener;
import com.selrovel.passport.listener.ZbCheckPhoneListener;
import com.selrovel.passport.listener.ZbCheckThirdListener;
import com.selrovel.passport.listener.ZbGetUidListener;
import com.selrovel.passport.listener.ZbGraphicListener;
import com.selrovel.passport.listener.ZbResultListener;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.Arrays;

public class LoginBasePresenter<V extends IBaseView> extends IBasePresenter<V> {
    /**
     * Lazily cached cast of `v`, filled on the first `getActivity()` call and kept after that.
     */
    private GeneralNetProcessorActivity activity;

    /**
     * Result of the public `checkPhoneNumber`: registered when the passport reports the number as
     * existing, unregistered otherwise.
     */
    public interface PhoneCheckCallback {
        void onRegistered();

        void onUnregistered();
    }

    public interface SmsSendListener {
        void onSmsSent(String phone, boolean isBinding);
    }


    /**
     * Only one listener is held; setting a new one replaces the previous one, and a null listener
     * means successful sends go unreported.
     */
    private SmsSendListener listener;

    /**
     * The cast throws `ClassCastException` if the view is not a `GeneralNetProcessorActivity`.
     * Because the result is cached, later calls return the first view even if `v` changes.
     */
    protected final GeneralNetProcessorActivity getActivity() {
        if (activity == null) {
            activity = (GeneralNetProcessorActivity) v;
        }
        return activity;
    }

    public void setOnSmsSendListener(SmsSendListener listener) {
        this.listener = listener;
    }

    /**
     * Exchanges the phone number and SMS code for a passport auth code, then validates it with
     * action 0.
     */
    public void loginSms(String mobileNumber, String smsCode) {
        ZbPassport.loginCaptcha(mobileNumber, smsCode, new ZbAuthListener() {
            @Override
            public void onSuccess(AuthInfo authInfo) {
                // The progress dialog appears only after the passport accepts the code and stays
                // up during the app login request. A null `authInfo` dismisses it and shows a
                // generic login-failure toast.
                if (authInfo != null) {
                    v.showProgressDialog("正在登录...");
                    loginValidate(authInfo.getCode(), 0);
                } else {
                    v.disMissProgress();
                    ToastUtils.showCornerToast((Context) v, "登录失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Code 200002 gets a dedicated wrong-code toast; all other codes go to the
                // activity's generic handler.
                if (errorCode == 200002) {
                    ToastUtils.showTopToast(getActivity(), "验证码错误");
                } else {
                    getActivity().generalNetError(errorCode, errorMsg, false, true, true);
                }
            }
        });
    }


    /**
     * Short form used by the phone and third-party paths. It fills type -1 and empty `union_id`
     * and `token`, and the `LoginRequest` built here is not sent.
     */
    public void loginValidate(String authCode, int action) {
        LoginRequest request = new LoginRequest();
        request.code = authCode;
        loginValidate(authCode, action, -1, "", "");
    }


    /**
     * `action` becomes the tag of the `getHttpData` request; in this document SMS login uses 0 and
     * third-party login uses 1, while the bind screen passes its own `loginType`.
     */
    public void loginValidate(String authCode, int action, int type, String oauthToken, String token) {
        LoginRequest request = new LoginRequest();
        request.code = authCode;
        request.type = type;
        request.union_id = oauthToken;
        request.token = token;
        getHttpData(AccountApi.getInstance().login(request), action);
    }

    /**
     * Runs the UMeng OAuth login for `platformType`. Only `onComplete` continues the flow. Error,
     * cancel, unsupported and missing-permission outcomes each show a toast, and cancel also
     * records `loginType` with `LoginTrackHelper`.
     */
    public void thirdPartyLogin(PlatformType platformType, final int loginType) {
        new UMengOAuth((Context) v).to(platformType).callback(new UMengOAuthListener() {
            @Override
            public void onStart(PlatformType platformType) {
            }

            @Override
            public void onComplete(PlatformType platformType, UMengOAuthUserInfo userInfo) {
                v.showProgressDialog("正在登录...");
                final String uid = userInfo.getUid();
                final String accessToken = userInfo.getAccessToken();
                final int platform;
                // Maps the platform to the passport type number: QQ is 2, SINA is 3, DINGDING is
                // 5, and any other platform is 1.
                switch (platformType) {
                    case QQ:
                        platform = 2;
                        break;
                    case SINA:
                        platform = 3;
                        break;
                    case DINGDING:
                        platform = 5;
                        break;
                    default:
                        platform = 1;
                        break;
                }
                // DingTalk needs an extra passport call to turn the OAuth access token into a uid.
                // All other platforms use the uid and token from UMeng directly.
                if (5 == platform) {
                    ZbPassport.getDingdingUid(accessToken, new ZbGetUidListener() {
                        @Override
                        public void onSuccess(UidInfo uidInfo) {
                            if (uidInfo != null) {
                                String uid = uidInfo.getUid();
                                // The inner `uid` from the passport shadows the UMeng uid, and a
                                // fixed literal is passed as the access token in place of the
                                // OAuth token.
                                checkThird(uid, "123456", platform);
                            } else {
                                ToastUtils.showCornerToast((Context) v, "授权登录失败");
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            v.disMissProgress();
                            ToastUtils.showCornerToast((Context) v, message);
                        }
                    });
                } else {
                    checkThird(uid, accessToken, platform);
                }
            }

            @Override
            public void onError(PlatformType platformType, String errorMsg) {
                ToastUtils.showTopToast((Context) v, platformType.getName() + "授权登录失败:\n" + errorMsg);
            }

            @Override
            public void onCancel(PlatformType platformType) {
                LoginTrackHelper.trackCancel(loginType);
                ToastUtils.showCornerToast((Context) v, "授权登录已取消");
            }

            @Override
            public void onNotSupported(PlatformType platformType, String errorMsg) {
                ToastUtils.showCornerToast((Context) v, platformType.getName() + "平台目前不支持");
            }

            @Override
            public void onPermissionDenied(PlatformType platformType, String... permissions) {
                ToastUtils.showTopToast((Context) v, "缺少系统权限:" + Arrays.toString(permissions));
            }
        }).login();
    }

    /**
     * Public shared listener for third-party passport logins. A non-null `authInfo` is validated
     * with action 1, a null one is ignored, and failures go to the generic error handler.
     */
    public ZbAuthListener thirdAuthListener = new ZbAuthListener() {
        @Override
        public void onSuccess(AuthInfo authInfo) {
            if (authInfo != null) {
                loginValidate(authInfo.getCode(), 1);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            getActivity().generalNetError(errorCode, errorMsg, false, true, true);
        }
    };

    /**
     * Asks the passport whether this third-party identity already has an account. The type number
     * is sent as a string built by concatenation, for example 3 becomes "3".
     */
    private void checkThird(final String uid, final String accessToken, final int type) {
        ZbPassport.checkThird("" + type, uid, accessToken, new ZbCheckThirdListener() {
            @Override
            public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                // An existing identity logs straight in through `thirdAuthListener`.
                if (checkPhoneInfo.isExist()) {
                    ZbPassport.loginThird(uid, type, accessToken, thirdAuthListener);
                } else {
                    // A new identity is sent to the bind-phone screen. The bundle carries the bind
                    // flag plus `uid`, `type` and `accessToken`, and the current view class is
                    // passed so the screen can return to it. The progress dialog is dismissed
                    // first, because the login does not finish here.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(LoginConstants.KEY_THIRD_BIND, true);
                    bundle.putString("uid", uid);
                    bundle.putInt("type", type);
                    bundle.putString("accessToken", accessToken);
                    v.disMissProgress();
                    BindPhoneNumberActivity.routeToThisActivity(((Context) v), v.getClass(), bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                getActivity().generalNetError(errorCode, errorMsg, false, true, true);
            }
        });
    }


    /**
     * An empty or null number returns false silently. Only a non-empty number that fails
     * `PhoneNumberValidator` gets the format-error toast.
     */
    public boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (!PhoneNumberValidator.isValid(phoneNumber)) {
            ToastUtils.showTopToast((Context) v, "手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * Entry point for sending an SMS code. An invalid number stops here. With `checkRegister` set,
     * the number must be unregistered before a code is sent, which the binding flow needs;
     * otherwise the code is sent at once.
     */
    public void sendSms(final String phoneNumber, final boolean isBinding, boolean checkRegister) {
        if (!isValidPhoneNumber(phoneNumber)) {
            return;
        }
        if (checkRegister) {
            checkPhoneNumber(phoneNumber, isBinding);
        } else {
            sendCaptcha(phoneNumber, isBinding);
        }
    }

    /**
     * Public variant that only reports the result; a null `CheckPhoneInfo` counts as unregistered.
     */
    public void checkPhoneNumber(String phoneNumber, PhoneCheckCallback callback) {
        ZbPassport.checkPhoneNumber(phoneNumber, new ZbCheckPhoneListener() {
            @Override
            public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                if (checkPhoneInfo != null && checkPhoneInfo.isExist()) {
                    callback.onRegistered();
                } else {
                    callback.onUnregistered();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                getActivity().generalNetError(errorCode, errorMsg, false, true, true);
            }
        });
    }

    /**
     * Binding variant: a registered number is refused with a toast and the bind screen's
     * logging-in flag is reset. That cast needs `v` to be a `BindPhoneNumberActivity` whenever
     * this branch runs.
     */
    private void checkPhoneNumber(final String phoneNumber, final boolean isBinding) {
        ZbPassport.checkPhoneNumber(phoneNumber, new ZbCheckPhoneListener() {
            @Override
            public void onSuccess(CheckPhoneInfo checkPhoneInfo) {
                if (checkPhoneInfo != null && checkPhoneInfo.isExist()) {
                    ToastUtils.showTopToast(((Activity) v), "该手机号已注册，无法绑定");
                    ((BindPhoneNumberActivity) v).resetLoginingFlag();
                } else {
                    sendCaptcha(phoneNumber, isBinding);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                getActivity().generalNetError(errorCode, errorMsg, false, true, true);
            }
        });
    }


    /**
     * The captcha type is read from the passport config on each call. "blockPuzzle" and
     * "clickWord" open the matching motion-captcha dialog; any other value, including null, sends
     * the SMS directly.
     */
    public void sendCaptcha(final String phoneNumber, boolean isBinding) {
        if (TextUtils.equals(ZbPassport.getZbConfig().getCaptchaType(), "blockPuzzle")) {
            showBlockDialog(phoneNumber, isBinding);
        } else if (TextUtils.equals(ZbPassport.getZbConfig().getCaptchaType(), "clickWord")) {
            showWordClickDialog(phoneNumber, isBinding);
        } else {
            sendCaptchaDefaullt(phoneNumber, isBinding);
        }
    }

    /**
     * First tries to send with an empty graphic code. Code 200004 switches to a graphic-code
     * dialog in which the user types the code and retries.
     */
    private void sendCaptchaDefaullt(final String phoneNumber, final boolean isBinding) {
        ZbPassport.sendCaptcha(phoneNumber, "", new ZbResultListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSmsSent(phoneNumber, isBinding);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode == 200004) {
                    final GraphicCodeDialog graphicDialog = new GraphicCodeDialog(v.getMyContext());
                    // The left button only closes the dialog. The right button retries the send
                    // with the typed code. Refresh fetches a new image from the passport and loads
                    // it without disk caching, so a stale image is not reused.
                    graphicDialog.applyBuilder(new GraphicCodeDialog.Builder().setTitle("请输入验证码").setButtonText("确认").setListener(new GraphicCodeDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClick() {
                            if (graphicDialog.isShowing()) {
                                graphicDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightClick() {
                            // Taps are ignored while `RateLimiter` reports throttling, and also
                            // when the input is empty.
                            if (RateLimiter.isThrottled()) {
                                return;
                            }
                            if (TextUtils.isEmpty(graphicDialog.getEditText().getText().toString())) {
                                return;
                            }
                            ZbPassport.sendCaptcha(phoneNumber, graphicDialog.getEditText().getText().toString(), new ZbResultListener() {
                                @Override
                                public void onSuccess() {
                                    // The listener is notified before the dialog is dismissed, and
                                    // only after this retry succeeds.
                                    if (listener != null) {
                                        listener.onSmsSent(phoneNumber, isBinding);
                                    }
                                    if (graphicDialog.isShowing()) {
                                        graphicDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // The last argument to `generalNetError` is false here. The
                                    // dialog-specific `showError` runs only when that call returns
                                    // false.
                                    if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                                        showError(getActivity(), errorCode, graphicDialog);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRefresh() {
                            ZbPassport.getGraphics(new ZbGraphicListener() {
                                @Override
                                public void onSuccess(byte[] bytes) {
                                    if (bytes != null) {
                                        ImageLoader.with(v.getMyContext()).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).into(graphicDialog.getGraphicImage());
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    getActivity().generalNetError(errorCode, errorMsg, false, true, true);
                                }
                            });
                        }
                    }));
                    graphicDialog.show();
                } else {
                    // Same fallback as the motion paths: 200001 gets a fixed send-failure toast,
                    // other codes show the server's message.
                    if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                        if (errorCode == 200001) {
                            ToastUtils.showTopToast(getActivity(), "验证码发送失败");
                        } else {
                            ToastUtils.showTopToast(getActivity(), errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * After the puzzle succeeds, its token replaces the graphic code in `sendCaptchaByMotion`.
     * Success and failure are handled as in the default path, but there is no graphic-code
     * fallback.
     */
    private void showBlockDialog(String phoneNumber, boolean isBinding) {
        ZbPassport.showBlockCaptchaDialog(getActivity(), new OnMotionResultSuccessListener() {
            @Override
            public void onResultSuccess(String token) {
                ZbPassport.sendCaptchaByMotion(phoneNumber, token, new ZbResultListener() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onSmsSent(phoneNumber, isBinding);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                            if (errorCode == 200001) {
                                ToastUtils.showTopToast(getActivity(), "验证码发送失败");
                            } else {
                                ToastUtils.showTopToast(getActivity(), errorMsg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as `showBlockDialog`, but it opens the word-click captcha dialog.
     */
    private void showWordClickDialog(String phoneNumber, boolean isBinding) {
        ZbPassport.showWordCaptchaDialog(getActivity(), new OnMotionResultSuccessListener() {
            @Override
            public void onResultSuccess(String token) {
                ZbPassport.sendCaptchaByMotion(phoneNumber, token, new ZbResultListener() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onSmsSent(phoneNumber, isBinding);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                            if (errorCode == 200001) {
                                ToastUtils.showTopToast(getActivity(), "验证码发送失败");
                            } else {
                                ToastUtils.showTopToast(getActivity(), errorMsg);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Codes 200002 and 200001 close the graphic dialog and show a send-failure toast. Any other
     * code keeps the dialog open with its error tip, so the user can retry.
     */
    private void showError(Activity activity, int errorCode, GraphicCodeDialog
            graphicDialog) {
        if (errorCode == 200002 || errorCode == 200001) {
            graphicDialog.dismiss();
            ToastUtils.showTopToast(activity, "验证码发送失败");
        } else {
            graphicDialog.showErrorTip(true);
        }
    }


    /**
     * Called with the app login response. `resp.account` must be non-null, because its fields are
     * written before anything else.
     */
    public void handleLoginSuccess(LoginResponse resp, int loginType) {
        Activity activity = (Activity) v;
        // The download link comes back at the top level of the response and is copied onto the
        // account before it is stored.
        resp.account.download_link = resp.download_link;
        XSBCoreApplication.getInstance().setAccount(resp.account);
        XSBCoreApplication.getInstance().setSessionId(resp.session);
        v.disMissProgress();
        ToastUtils.showCornerToast((Context) v, "登录成功");
        // Push-client binding and the statistics user info run after the account and session are
        // stored.
        XSBCoreApplication.getInstance().bindPushCliendId();
        StatisticsHelper.setUserInfo(resp.account.id, resp.account.nick_name);
        Bundle result = new Bundle();
        // The bundle returned through `LoginNavigator` carries only the login type; the same key
        // is read as the login type in `BindPhoneNumberPresenter.onNewIntent`.
        result.putInt(LoginConstants.KEY_LOGIN_TYPE, loginType);
        LoginNavigator.getInstance().sendResult(activity, result);
    }

}
