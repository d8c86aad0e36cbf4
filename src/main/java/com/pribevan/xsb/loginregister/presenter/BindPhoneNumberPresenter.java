/*
 * Presenter for the screen that binds a phone number to a third-party login. `bindPassport`
 * retries the passport third-party login and, on success, continues into `loginValidate` with
 * action 1. `onNewIntent` reacts to the merge or cancel outcome delivered back to the
 * already-running activity by finishing it with a matching result code. The view is typed as
 * `BindPhoneNumberActivity`, so it can call `resetLoginingFlag` directly.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.content.Intent;

import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb.loginregister.utils.LoginTypeHolder;
import com.selrovel.passport.Entity.AuthInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbAuthListener;

public class BindPhoneNumberPresenter extends LoginBasePresenter<BindPhoneNumberActivity> {

    /**
     * Every outcome except a successful validation call resets the activity's logging-in flag, so
     * the user can try again.
     */
    public void bindPassport(String uid, int type, String accessToken) {
        ZbPassport.loginThird(uid, type, accessToken, new ZbAuthListener() {
            @Override
            public void onSuccess(AuthInfo authInfo) {
                if (authInfo != null) {
                    loginValidate(authInfo.getCode(), 1);
                } else {
                    v.resetLoginingFlag();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                v.resetLoginingFlag();
                getActivity().generalNetError(errorCode, errorMsg, false, true, true);
                // After the error is shown, `LoginNavigator` is also told to send its merge result
                // for this activity.
                LoginNavigator.getInstance().sendMergeResult(v);
            }
        });


    }

    /**
     * Reads the outcome extras and defaults to not merged, not cancelled and login type 2.
     * `merged` is checked first, so an intent with both flags true is treated as merged. With
     * neither flag set, the activity stays open and its result is left unchanged.
     */
    public void onNewIntent(Intent intent) {
        boolean merged = intent.getBooleanExtra(LoginConstants.KEY_MERGED, false);
        boolean cancel = intent.getBooleanExtra(LoginConstants.KEY_CANCEL, false);
        int loginType = intent.getIntExtra(LoginConstants.KEY_LOGIN_TYPE, 2);
        BindPhoneNumberActivity activity = v;
        if (merged) {
            activity.setResult(Activity.RESULT_OK);
            // The login type is stored in `LoginTypeHolder` before finishing, so it can still be
            // read after the activity is gone.
            LoginTypeHolder.getInstance().setLoginType(loginType);
            activity.finish();
        } else if (cancel) {//登录取消
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
