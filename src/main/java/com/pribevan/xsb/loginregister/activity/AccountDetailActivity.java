/*
 * An account management screen that loads the signed-in account and shows it as a list of rows:
 * the phone number, linked third-party accounts, a change-password row and a close-account row.
 * Loading is a chain: a token request with code 1, then an account detail request with that token,
 * then the presenter turns the result into an adapter. Each row's clicks lead back into the
 * presenter. The presenter can ask this screen to show confirm dialogs for binding a phone or
 * unlinking an account, and the update call restarts the whole chain.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mandy.recyclerview.adapter.ItemAdapter;
import com.mandy.recyclerview.data.ItemData;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.presenter.AccountDetailPresenter;
import com.pribevan.xsb.loginregister.response.AccessTokenResponse;
import com.pribevan.xsb.loginregister.viewinterfaces.IAccountDetailView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.selrovel.passport.Entity.AccountInfo;

/**
 * 账号管理（loginregister_account_info_path）：手机号、绑定的第三方账号（可解绑）、修改密码、注销账号
 */
public class AccountDetailActivity extends GeneralNetProcessorActivity<AccountDetailPresenter> implements IAccountDetailView {
    /**
     * Given a linear layout manager in initView; the adapter arrives later through setRv.
     */
    RecyclerView rvAccount;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_account_info;
    }

    @Override
    public void initView(AccountDetailPresenter presenter) {
        initTitle("账号管理");
        rvAccount = findViewById(R.id.rv_account);
        rvAccount.setLayoutManager(new LinearLayoutManager(this));
        // Starts loading on open; the detail request waits for the token's reply in onAccessToken.
        presenter.getAccessToken();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from binding a phone: the account has changed.
        update();
    }

    @MvpNetResult(netRequestCode = 1)
    public void onAccessToken(AccessTokenResponse response) {
        presenter.getAccountDetail(response.access_token);
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void onAccessTokenFail(String msg, int code) {
        // Expired logins are handled by the base class, which finishes this page. Other errors are
        // not shown there because toastOthers is false, so they return false, get toasted here,
        // and the presenter is told the token failed.
        if (!generalNetError(code, msg, true, true, false)) {
            showToast(msg);
            presenter.setRvTokenFail();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showTopToast(this, msg);
    }

    @Override
    public void accountDetailSuccess(AccountInfo accountInfo) {
        presenter.setRv(accountInfo);
    }

    @Override
    public void showBindDialog(String type) {
        // Only the right button goes on to phone binding; either button closes the dialog first.
        XSBDialog.createDialog(this, "请先绑定手机号", type, "取消", "去绑定").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
            @Override
            public void onClick(XSBDialog dialog, boolean isRight) {
                dialog.dismiss();
                if (isRight) {
                    presenter.phoneClick();
                }
            }
        }).show();
    }

    @Override
    public void showUnbindDialog(String type, final int placePosition) {
        // placePosition identifies the row to unlink and is passed on only if the right button is
        // chosen.
        XSBDialog.createDialog(this, "确定解除与" + type + "的绑定？", "解绑后将无法使用" + type + "登录该账号", "取消", "解绑").setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
            @Override
            public void onClick(XSBDialog dialog, boolean isRight) {
                dialog.dismiss();
                if (isRight) {
                    presenter.unbindThird(placePosition);
                }
            }
        }).show();
    }

    @Override
    public void update() {
        presenter.getAccessToken();
    }

    @Override
    public void setRv(ItemAdapter adapter) {
        // The listener is set before the adapter is attached, so the first bind already fills row
        // texts and clicks.
        adapter.setOnBindListener(new ItemAdapter.OnBindListener() {
            @Override
            public void onBind(View itemView, ItemData item, int position) {
                bindRow(itemView, item);
            }
        });
        rvAccount.setAdapter(adapter);
    }

    private void bindRow(View itemView, ItemData item) {
        // Starts as null, so a row type with no action clears any click a recycled view kept from
        // an earlier row.
        View.OnClickListener click = null;
        switch (item.getType()) {
            case AccountDetailPresenter.PHONE:
                setTexts(itemView, "手机号", (String) item.getData());
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.phoneClick();
                    }
                };
                break;
            case AccountDetailPresenter.THIRD:
                // The row's data for this type is expected to be a ThirdPartyItem; a different
                // object here would throw ClassCastException.
                final AccountInfo.ThirdPartiesBean third = ((AccountDetailPresenter.ThirdPartyItem) item.getData()).thirdParty;
                setTexts(itemView, third.getName(), "解绑");
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click passes the account's name and auth type; the dialog path
                        // instead unlinks by position.
                        presenter.unbindThird(third.getName(), third.getAuth_type());
                    }
                };
                break;
            case AccountDetailPresenter.RESET:
                ((TextView) itemView.findViewById(R.id.tv_reset)).setText("修改密码");
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.resetClick();
                    }
                };
                break;
            case AccountDetailPresenter.WITHDRAW:
                ((TextView) itemView.findViewById(R.id.tv_withdraw)).setText("注销账号");
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.withdrawClick();
                    }
                };
                break;
            default:
                ((TextView) itemView.findViewById(R.id.tv_empty)).setText("暂无账号信息");
                break;
        }
        // Always reassigned, including to null for the empty row.
        itemView.setOnClickListener(click);
    }

    private static void setTexts(View itemView, String name, String value) {
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) itemView.findViewById(R.id.tv_value)).setText(value);
    }
}
