/*
 * Static helper for moving between the bridge, login and phone-binding screens and for sending
 * their results back through LoginManager. LoginManager broadcasts these results to whichever
 * screen registered a callback. The result bundles differ only in the BIND_KEY and MERGE_KEY flags
 * they carry.
 */
package com.pribevan.xsb.loginregister.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.BridgeActivity;
import com.pribevan.xsb.loginregister.activity.LoginMainActivity;
import com.pribevan.xsb.loginregister.constants.LoginConstants;

import oa.activities.OALoginActivity;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoginNavigator {
    /**
     * The bridge finishes at once, so the login screen's result goes on to the screen that opened
     * the bridge.
     */
    private static final int FORWARD_RESULT_FLAG = Intent.FLAG_ACTIVITY_FORWARD_RESULT;
    private static LoginNavigator instance;

    static {
        instance = new LoginNavigator();
    }

    private LoginNavigator() {
    }

    public static LoginNavigator getInstance() {
        return instance;
    }

    @SuppressLint("WrongConstant")
    public void navigateToLogin(BridgeActivity activity) {
        // A boolean resource picks the OA login screen or the main login screen. The bridge then
        // finishes so that the forwarded result reaches its caller.
        boolean isOALogin = activity.getResources().getBoolean(R.bool.loginregister_isOALogin);
        Intent intent = new Intent();
        intent.setFlags(FORWARD_RESULT_FLAG);
        intent.setClass(activity, isOALogin ? OALoginActivity.class : LoginMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Does nothing for any activity other than BindPhoneNumberActivity. For that activity it
     * either closes it or sends a bind result.
     */
    public void finishOrSendResult(Activity activity, boolean finish) {
        if (!(activity instanceof BindPhoneNumberActivity)) return;

        BindPhoneNumberActivity bindPhoneNumberActivity = (BindPhoneNumberActivity) activity;
        if (finish) {
            bindPhoneNumberActivity.finish();
        } else {
            sendResult(activity, null);
        }
    }

    /**
     * Sends an empty bundle, with neither BIND_KEY nor MERGE_KEY set.
     */
    public void sendResult(Activity activity) {
        Bundle bundle = new Bundle();
        LoginManager.getInstance().sendResult(activity, bundle);
    }

    public void sendMergeResult(Activity activity) {
        Bundle merge = new Bundle();
        merge.putBoolean(LoginConstants.MERGE_KEY, true);
        LoginManager.getInstance().sendResult(activity, merge);
    }

    /**
     * A passed bundle is changed in place by adding BIND_KEY set to true.
     */
    public void sendResult(Activity activity, @Nullable Bundle bundle) {
        Bundle result = bundle != null ? bundle : new Bundle();
        result.putBoolean(LoginConstants.BIND_KEY, true);
        LoginManager.getInstance().sendResult(activity, result);
    }


    /**
     * Both flags are set false explicitly, so the login screen opens as a plain login rather than
     * a bind or merge.
     */
    public void startLoginMain(Activity activity) {
        Intent intent = new Intent(activity, LoginMainActivity.class);
        intent.putExtra(LoginConstants.BIND_KEY, false);
        intent.putExtra(LoginConstants.MERGE_KEY,false);
        activity.startActivity(intent);
    }
}
