/*
 * Shows the account-withdrawal screen and, on a click, sends a logout request with logout set to
 * true; the methods marked MvpNetResult handle the outcome. On success it stores the account and
 * session that come back, closes the account screens and this one, and sends a local login-success
 * broadcast. On failure it only shows the message.
 */
package com.pribevan.xsb.loginregister.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.api.AccountApi;
import com.pribevan.xsb.loginregister.request.LogOutRequest;
import com.pribevan.xsb.loginregister.response.LogoutResponse;
import com.pribevan.xsb.loginregister.utils.LoginManager;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_mine.activity.MineInfoActivity;
import com.pribevan.xsb_statistics.StatisticsUtils;

/**
 * 注销账号
 */
public class WithDrawAccountActivity extends BaseActivity {

    @BindView(R.layout.news_layout_news_list_horizontal_viewpager_item)
    TextView tvDesc;

    @Override
    public void initView(IBasePresenter iBasePresenter) {
        String appName = getResources().getString(com.pribevan.xsb.loginregister.R.string.app_name);
        // The description format string receives the app name in all five of its arguments.
        String desc = String.format(getResources().getString(com.pribevan.xsb.loginregister.R.string.loginregister_withdraw_desc),
                appName, appName, appName, appName, appName);
        tvDesc.setText(desc);
    }

    @OnClick(2131493202)
    public void onClick(View view) {
        LogOutRequest request = new LogOutRequest();
        request.logout = true;
        CreateTaskFactory.createTask(this, AccountApi.getInstance().logout(request), 0);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WithDrawAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @MvpNetResult
    public void onLogoutSuccess(LogoutResponse response) {
        // The account and session returned by the logout replace the ones the application holds,
        // and only then is the push client id bound again.
        XSBCoreApplication.getInstance().setAccount(response.account);
        XSBCoreApplication.getInstance().setSessionId(response.session);
        XSBCoreApplication.getInstance().bindPushCliendId();
        ToastUtils.showCornerToast(this, "账号注销成功");
        setResult(Activity.RESULT_OK);
        // AccountDetailActivity is closed and unregistered from LoginManager, and MineInfoActivity
        // is closed, before this screen finishes.
        AppManager.getAppManager().finishActivity(AccountDetailActivity.class);
        LoginManager.getInstance().unregisterClass(this, AccountDetailActivity.class);
        AppManager.getAppManager().finishActivity(MineInfoActivity.class);
        finish();
        // finish does not end this method, so the statistics update and the broadcast still run;
        // response.account must not be null, since its id and nick_name are read here.
        StatisticsUtils.setUser(response.account.id, response.account.nick_name);
        // Receivers registered with LocalBroadcastManager for the login-success action are
        // notified, within this app's process only.
        Intent localIntent = new Intent("com.pribevan.xsb.login.success");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
    }

    @MvpNetResult(isSuccess = false)
    public void onLogoutFail(String msg, int code) {
        // The server message is shown as is; no account state changes on failure.
        ToastUtils.showTopToast(this, msg);
    }
}
