/*
 * Runs the default login screen, where the user logs in by phone number and SMS code, and
 * dispatches all its clicks and results. Which third-party login entries are visible depends on
 * whether each client app is installed, and the OA entry depends on a resource flag. Phone input
 * and third-party clicks go to the presenter, whose callbacks come back here. The SMS listener
 * opens the code-input or registration page, and the code-input page's result restarts the
 * countdown. Back, the title's left button and the OA entry all leave through LoginNavigator
 * instead of plain finishing.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.R2;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.presenter.LoginMainPresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.AgreementDialogHelper;
import com.pribevan.xsb.loginregister.utils.AppInstallChecker;
import com.pribevan.xsb.loginregister.utils.KeyboardHelper;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb.loginregister.view.LoginView;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsUtils;
import com.selrovel.passport.Entity.ClientInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbInitListener;

/**
 * 登录主页面 默认短信登录
 */
public class LoginMainActivity extends GeneralNetProcessorActivity<LoginMainPresenter> implements LoginView {
    @BindView(R2.id.xsb_view_title)
    TitleView xsb_view_title;
    @BindView(R2.id.et_phonenum)
    PhoneEditText et_phonenum;
    @BindView(R2.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R2.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R2.id.ll_dingding)
    LinearLayout ll_dingding;
    @BindView(R2.id.ll_weibo)
    LinearLayout ll_weibo;
    @BindView(R2.id.ll_oa)
    LinearLayout ll_oa;

    @BindView(R2.id.rl_third_tip)
    RelativeLayout rl_third_tip;
    @BindView(R2.id.tv_send_sms)
    CountDownButton mTvSendSms;
    @BindView(R2.id.tv_password_login)
    TextView mTvPasswordLogin;

    /**
     * Created lazily by the first SMS-sent callback and then reused, so keys put for an earlier
     * number stay in it. For example, after one login send and one register send it carries both
     * the login and register keys.
     */
    private Bundle bundle;
    /**
     * Set by each third-party click branch just before the presenter call.
     * thirdPartyLoginStatistics reads it later, so any new third-party branch must set it too.
     */
    private PlatformType mPlatformType;

    @Override
    public void initView(LoginMainPresenter presenter) {
        super.initView(presenter);
        // The agreement dialog is requested before any views are set up.
        AgreementDialogHelper.showAgreementDialog(this);
        boolean showWeiboLogin = getResources().getBoolean(R.bool.login_showweibo_login);
        // The title's left button does not finish the activity. It hands the outcome to
        // LoginNavigator, the same as onBackPressed.
        xsb_view_title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, int position) {
                LoginTrackHelper.trackBack();
                LoginNavigator.getInstance().sendMergeResult(LoginMainActivity.this);
            }
        });
        // Each third-party entry is shown only when its client's package is installed. Weibo also
        // needs the login_showweibo_login resource flag to be true.
        ll_wechat.setVisibility(AppInstallChecker.isInstalled(this, "com.tencent.mm") ? View.VISIBLE : View.GONE);
        ll_qq.setVisibility(AppInstallChecker.isInstalled(this, "com.tencent.mobileqq") ? View.VISIBLE : View.GONE);
        ll_weibo.setVisibility(AppInstallChecker.isInstalled(this, "com.sina.weibo") && showWeiboLogin ? View.VISIBLE : View.GONE);
        ll_dingding.setVisibility(AppInstallChecker.isInstalled(this, "com.alibaba.android.rimet") ? View.VISIBLE : View.GONE);

        boolean isOALogin = getResources().getBoolean(R.bool.loginregister_isOALogin);
        ll_oa.setVisibility(isOALogin ? View.VISIBLE : View.GONE);
        // The third-party tip row is hidden only when none of the four packages is installed, and
        // shown when at least one is.
        if (!AppInstallChecker.isInstalled(this, "com.tencent.mm") && !AppInstallChecker.isInstalled(this, "com.tencent.mobileqq") && !AppInstallChecker.isInstalled(this, "com.sina.weibo") && !AppInstallChecker.isInstalled(this, "com.alibaba.android.rimet")) {
            rl_third_tip.setVisibility(View.GONE);
        } else {
            rl_third_tip.setVisibility(View.VISIBLE);
        }
        et_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the countdown, and length 0 sets the delay-disable
                // flag. A single character is therefore enough to arm the button; the number is
                // validated later by the presenter.
                mTvSendSms.setEnableCountDown(s.length() >= 1);
                mTvSendSms.setDelayDisenable(s.length() == 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Called by the presenter after a code is sent. The countdown starts first, and then the
        // page is chosen by whether the number already has an account.
        presenter.setOnSmsSendListener(new LoginBasePresenter.SmsSendListener() {
            @Override
            public void onSmsSent(String mobile, boolean isCurrentAccount) {
                mTvSendSms.startCountDown();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                if (isCurrentAccount) {
                    bundle.putString(LoginConstants.KEY_PHONE_LOGIN, mobile);
                    // Request code 100 is the value onActivityResult matches to restart the
                    // countdown with the remaining time.
                    JumpUtils.activityJump(LoginMainActivity.this, R.string.loginregister_login_inputsms_path, bundle, 100);
                } else {
                    bundle.putString(LoginConstants.KEY_PHONE_REGISTER, mobile);
                    // The registration page is opened without a request code, so it produces no
                    // countdown result here.
                    JumpUtils.activityJump(LoginMainActivity.this, R.string.loginregister_login_register_path, bundle);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume and detached in onDestroy.
        KeyboardHelper.attach(this);
        // cookie为空时初始化通行证并保存签名密钥
        if (TextUtils.isEmpty(ZbPassport.getZbConfig().getCookie()))
            ZbPassport.initApp(new ZbInitListener() {
                // Stores the signature key from the returned client info, skipping a null info. A
                // failure is ignored, so initialization is tried again on the next resume while
                // the cookie is still empty.
                @Override
                public void onSuccess(ClientInfo info) {
                    if (info != null) {
                        ZbPassport.getZbConfig().setSignatureKey(info.getSignature_key());
                    }
                }

                @Override
                public void onFailure(int retCode, String msg) {
                }
            });
    }


    @Override
    protected LocalBroadcastHelper.ReceiverCallback createCallBack() {
        // Reopens this screen with clear-top, show-tip and request-type extras taken from the
        // broadcast's "data" bundle. When the intent or that bundle is absent, the defaults false,
        // false and 2 are sent. A bundle without a request type also falls back to 2.
        return new LocalBroadcastHelper.ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //跳转到登录界面
                Intent loginIntent = new Intent(LoginMainActivity.this, LoginMainActivity.class);
                boolean needClearTop = false;
                boolean needshowTip = false;
                int requestType = 2;
                if (intent != null && intent.getBundleExtra("data") != null) {
                    Bundle b = intent.getBundleExtra("data");
                    needClearTop = b.getBoolean(LoginConstants.KEY_CLEAR_TOP);
                    needshowTip = b.getBoolean(LoginConstants.KEY_SHOW_TIP);
                    requestType = b.getInt(LoginConstants.KEY_REQUEST_TYPE, 2);
                }
                loginIntent.putExtra(LoginConstants.KEY_CLEAR_TOP, needClearTop);
                loginIntent.putExtra(LoginConstants.KEY_SHOW_TIP, needshowTip);
                loginIntent.putExtra(LoginConstants.KEY_REQUEST_TYPE, requestType);
                startActivity(loginIntent);
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter handles the new intent, for example one started by the broadcast receiver
        // above.
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code-input page opened with request 100 restarts the countdown. It uses the
        // remaining time it returns, or 60 000 ms if the extra is missing, with 1 000 ms ticks.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            //获取传回来的时间
            long duration = data.getLongExtra(LoginConstants.KEY_COUNTDOWN_MS, 1000 * 60L);
            //开始短信验证码倒计时
            mTvSendSms.startCountDown(duration, 1000L);
        }
        // Called for every result, including ones unrelated to request 100, so the third-party SDK
        // sees its own login results.
        UMengTools.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick(R2.id.ll_oa)
    public void click() {
        LoginNavigator.getInstance().sendResult(this);
    }

    @OnClick({R2.id.iv_wechat, R2.id.iv_qq, R2.id.iv_weibo, R2.id.iv_dingding, R2.id.tv_send_sms, R2.id.tv_password_login, R2.id.imb_left_one})
    void onClick(View view) {
        // A throttled click is dropped before any branch runs, including the close button.
        if (RateLimiter.isThrottled()) {
            return;
        } else if (view.getId() == R.id.iv_wechat) {
            LoginTrackHelper.trackClick(1);
            //微信登录
            mPlatformType = PlatformType.WEIXIN;
            // Request code 1 here pairs with the @MvpNetResult(netRequestCode = 1) success and
            // failure handlers below.
            presenter.thirdPartyLogin(PlatformType.WEIXIN, 1);
        } else if (view.getId() == R.id.iv_qq) {
            LoginTrackHelper.trackClick(1);
            //qq登录
            mPlatformType = PlatformType.QQ;
            presenter.thirdPartyLogin(PlatformType.QQ, 1);
        } else if (view.getId() == R.id.iv_weibo) {
            LoginTrackHelper.trackClick(1);
            //微博登录
            mPlatformType = PlatformType.SINA;
            presenter.thirdPartyLogin(PlatformType.SINA, 1);
        } else if (view.getId() == R.id.iv_dingding) {
            LoginTrackHelper.trackClick(1);
            //钉钉登录
            mPlatformType = PlatformType.DINGDING;
            presenter.thirdPartyLogin(PlatformType.DINGDING, 1);
        }  else if (view.getId() == R.id.tv_send_sms) {
            // The phone number is passed with its spaces removed. The presenter validates it and
            // calls onSmsSent on success.
            LoginTrackHelper.trackClick(1, (CountDownButton) view);
            // 校验手机号码是否有效
            presenter.checkAndSendSms(et_phonenum.getNoSpaceText());
        } else if (view.getId() == R.id.tv_password_login) {
            //密码登录
            LoginTrackHelper.trackClick();
            JumpUtils.activityJump(LoginMainActivity.this, R.string.loginregister_login_password_path);
        }  else if (view.getId() == R.id.imb_left_one) {
            //关闭按钮
            finish();
        }
    }
    //第三方登陆成功
    @MvpNetResult(netRequestCode = 1)
    public void onThirdPartyLoginSuccess(LoginResponse loginResponse) {
        //处理登陆成功
        presenter.handleLoginSuccess(loginResponse, 2);
        //进行统计
        thirdPartyLoginStatistics(loginResponse.account.id);
    }

    //第三方登陆失败
    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void onThirdPartyLoginFail(String result, int errorCode) {
        // generalNetError receives the error code, the message and three display flags.
        generalNetError(errorCode, result, false, false, true);
    }

    //第三方登陆统计
    private void thirdPartyLoginStatistics(String userId) {
        // The platform name is used in the event label and in the loginType parameter. It relies
        // on mPlatformType having been set by the click that started this login.
        StatisticsUtils.onEvent(StatisticsEvent.create(mPlatformType.getName() + "-登陆点击", "A0001", "Login", "登录页")
                .putParam("userID", userId)
                .putParam("loginType", mPlatformType.getName()));
    }

    @Override
    public void clearPhoneNumber() {
        et_phonenum.setText("");
    }

    @Override
    protected void onDestroy() {
        // The SDK and keyboard helper are released before super.onDestroy.
        UMengTools.release(this);
        KeyboardHelper.detach(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the keyboard helper with the current focus, which may be null, and
        // then dispatch continues normally.
        KeyboardHelper.handleTouch(getCurrentFocus(), ev, this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity directly.
        // LoginNavigator's merge result decides instead.
        LoginTrackHelper.trackClose();
        LoginNavigator.getInstance().sendMergeResult(LoginMainActivity.this);
    }

}
