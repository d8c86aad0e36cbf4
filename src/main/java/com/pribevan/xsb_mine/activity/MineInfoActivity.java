/*
 * Fills the profile page from the current account and the launching intent, and opens account
 * management from rtv_info_account. onResume checks the login state each time the page comes back
 * to the front.
 */
package com.pribevan.xsb_mine.activity;

import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_mine.R;

/**
 * 个人信息页（xsb_mine_activity_MineInfoActivity，我的页头像/昵称进入）：昵称、手机号、邀请人（invitation 为 true 时），
 * 账号管理入口；注销账号时由 WithDrawAccountActivity 关闭。账号不在了（退出或注销）就以 RESULT_OK 返回，我的页随之清空头部。
 */
public class MineInfoActivity extends BaseActivity {
    @Override
    public void initView(IBasePresenter presenter) {
        // A null account leaves both fields empty instead of failing.
        Account account = XSBCoreApplication.getInstance().getAccount();
        ((TextView) findViewById(R.id.tv_info_nickname)).setText(account == null ? null : account.nick_name);
        ((TextView) findViewById(R.id.tv_info_phone)).setText(account == null ? null : account.phone_number);
        TextView invitation = (TextView) findViewById(R.id.tv_info_invitation);
        invitation.setVisibility(getIntent().getBooleanExtra("invitation", false) ? View.VISIBLE : View.GONE);
        // The text is formatted even when the line is hidden, and absent extras are passed as
        // null.
        invitation.setText(getString(R.string.xsb_mine_info_invitation, getIntent().getStringExtra("invitation_nickname"),
                getIntent().getStringExtra("invitation_code")));
        findViewById(R.id.rtv_info_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is the route path held in the loginregister_account_info_path
                // string, opened through JumpUtils.
                JumpUtils.activityJump(MineInfoActivity.this, getString(R.string.loginregister_account_info_path));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, so a page opened while logged out closes at once.
        if (!XSBCoreApplication.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
