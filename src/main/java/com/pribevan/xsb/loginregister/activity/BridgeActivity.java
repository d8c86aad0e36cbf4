/*
 * An entry screen that hands itself to LoginNavigator, which opens the login flow and passes the
 * result back.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pribevan.xsb.loginregister.utils.LoginNavigator;

/**
 * 登录入口（loginregister_login_path）：打开登录页并把登录结果转给打开它的页面
 */
public class BridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else happens here; the navigator decides when this screen ends.
        LoginNavigator.getInstance().navigateToLogin(this);
    }
}
