/*
 * Builds the account-detail list and handles its actions for the view held in v, which must be an
 * IAccountDetailView and, for most actions, an AccountDetailActivity. getAccountDetail fetches the
 * account through ZbPassport with an access token and keeps that token for later unbinding. setRv
 * stores the AccountInfo and fills an ItemAdapter with a phone row, one row per third-party
 * binding, a reset row when the phone is valid, and an always-present withdraw row. The click
 * handlers read the stored AccountInfo and detailView, so most of them return early until setRv
 * has stored an account.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mandy.recyclerview.adapter.ItemAdapter;
import com.mandy.recyclerview.data.ItemData;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.activity.AccountDetailActivity;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.api.AccountApi;
import com.pribevan.xsb.loginregister.constants.LoginConstants;
import com.pribevan.xsb.loginregister.viewinterfaces.IAccountDetailView;
import com.selrovel.passport.Entity.AccountInfo;
import com.selrovel.passport.ZbPassport;
import com.selrovel.passport.listener.ZbGetAccountInfoListener;
import com.selrovel.passport.listener.ZbResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AccountDetailPresenter extends IBasePresenter {
    private IAccountDetailView detailView;
    private AccountInfo accountInfo;
    private String accessToken;
    /**
     * Row types for the list, passed as the third ItemData argument.
     */
    public static final int EMPTY = 0;
    public static final int PHONE = 1;
    public static final int THIRD = 2;
    public static final int RESET = 3;
    public static final int WITHDRAW = 4;

    /**
     * Pairs one third-party binding with last, which is true only for the final binding in the
     * list.
     */
    public class ThirdPartyItem {
        public AccountInfo.ThirdPartiesBean thirdParty;
        public boolean last;//是否到最后一条

    }

    /**
     * Shows a list holding only the empty placeholder row, and takes detailView from v if no list
     * was built before.
     */
    public void setRvTokenFail() {
        if (!(v instanceof IAccountDetailView)) return;
        if (detailView == null) {
            detailView = (IAccountDetailView) v;
        }
        ItemAdapter adapter = new ItemAdapter.Builder()
                .enableAnimation(true)
                .enableLoadMore(false)
                .enableRefresh(false)
                .build();
        adapter.addItem(new ItemData(R.layout.loginregister_item_empty, "empty", EMPTY));
        detailView.setRv(adapter);
    }


    public void setRv(AccountInfo accountInfo) {
        if (!(v instanceof IAccountDetailView)) return;
        this.accountInfo = accountInfo;
        ItemAdapter adapter = new ItemAdapter.Builder()
                .enableAnimation(true)
                .enableLoadMore(false)
                .enableRefresh(false)
                .build();
        if (detailView == null) {
            detailView = (IAccountDetailView) v;
        }
        // A null account, as passed after a failed fetch, yields only the empty row.
        if (accountInfo == null) {
            adapter.addItem(new ItemData(R.layout.loginregister_item_empty, "empty", EMPTY));
        } else {
            //手机号
            if (TextUtils.isEmpty(accountInfo.getPhone_number())) {
                adapter.addItem(new ItemData(R.layout.loginregister_item_account_info, "未绑定", PHONE));
            } else {
                String phone = accountInfo.getPhone_number();
                // Masks the middle digits: "13812345678" becomes "138****5678". Numbers shorter
                // than seven characters are shown as they are.
                String maskedPhone = phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
                adapter.addItem(new ItemData(R.layout.loginregister_item_account_info, maskedPhone, PHONE));
            }
            //第三方登录
            if (accountInfo.getThird_parties() != null && !accountInfo.getThird_parties().isEmpty()) {
                // Example: with three bindings (QQ, WeChat, Weibo), three THIRD rows are added and
                // only the one at index 2 has last set.
                for (int i = 0; i < accountInfo.getThird_parties().size(); i++) {
                    ThirdPartyItem data = new ThirdPartyItem();
                    data.thirdParty = accountInfo.getThird_parties().get(i);
                    data.last = i == accountInfo.getThird_parties().size() - 1;
                    adapter.addItem(new ItemData(R.layout.loginregister_item_account_info, data, THIRD));
                }
            }
            // The reset row needs a number that passes checkPhoneNum, which is stricter than the
            // empty check above: a non-empty number that fails the pattern still gets a phone row
            // but no reset row.
            if (checkPhoneNum(accountInfo.getPhone_number()))//绑定了手机号
                adapter.addItem(new ItemData(R.layout.loginregister_item_reset, "reset", RESET));
            //账号注销
            adapter.addItem(new ItemData(R.layout.loginregister_item_withdraw, "withdraw", WITHDRAW));
        }
        detailView.setRv(adapter);
    }

    public void getAccessToken() {
        getHttpData(AccountApi.getInstance().getAccessToken(), 1);
    }

    public void getAccountDetail(String accessToken) {
        if (!(v instanceof IAccountDetailView)) return;
        // An empty token is ignored and the previously saved one kept; a non-empty token is saved
        // for unbindThird.
        if (TextUtils.isEmpty(accessToken)) return;
        this.accessToken = accessToken;
        final IAccountDetailView accountView = (IAccountDetailView) v;
        ZbPassport.getAccountDetail(accessToken, new ZbGetAccountInfoListener() {
            @Override
            public void onSuccess(AccountInfo data) {
                accountView.accountDetailSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                // generalNetError handles the error first; only when it returns false is the
                // message shown and the list reset to the empty row.
                if (!((AccountDetailActivity) v).generalNetError(errorCode, error, true, true, false)) {
                    accountView.showToast(error);
                    setRv(null);
                }
            }
        });
    }

    private AccountInfo fake() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setPhone_number("13000000000");
        accountInfo.setPassword_reset_required(true);
        List<AccountInfo.ThirdPartiesBean> list = new ArrayList<>();
        AccountInfo.ThirdPartiesBean bean = new AccountInfo.ThirdPartiesBean();
        bean.setName("QQ");
        bean.setAuth_type(2);
        list.add(bean);
        AccountInfo.ThirdPartiesBean bean1 = new AccountInfo.ThirdPartiesBean();
        bean1.setName("微信");
        bean1.setAuth_type(1);
        list.add(bean1);
        AccountInfo.ThirdPartiesBean bean2 = new AccountInfo.ThirdPartiesBean();
        bean2.setName("微博");
        bean2.setAuth_type(3);
        list.add(bean2);
        accountInfo.setThird_parties(list);
        return accountInfo;
    }

    public void unbindThird(int thirdType) {
        // accountInfo must already be set, since it is read before any null check; the request
        // uses the token saved by getAccountDetail.
        if (!checkPhoneNum(accountInfo.getPhone_number())) return;
        ZbPassport.unBindThirdParty(thirdType, accessToken, new ZbResultListener() {
            @Override
            public void onSuccess() {
                detailView.showToast("解绑成功");
                // detailView must have been set by setRv or setRvTokenFail before this callback
                // runs.
                detailView.update();
            }

            @Override
            public void onFailure(int errorCode, String error) {
                // Errors are routed as in the detail fetch, with a generic retry toast when
                // generalNetError does not take them.
                if (!((AccountDetailActivity) v).generalNetError(errorCode, error, false, true, false)) {
                    detailView.showToast("解绑失败，请重试");
                }
            }
        });
    }


    private boolean checkPhoneNum(String num) {
        String phoneReg = "1[0-9]{10}";
        Pattern p = Pattern.compile(phoneReg);
        // find searches anywhere in the string: 13812345678 matches, the ten-digit 1381234567 does
        // not, and a longer string containing eleven such digits also matches; null is rejected
        // before matching.
        return num != null && p.matcher(num).find();
    }

    /**
     * 重置密码
     */
    public void resetClick() {
        if (accountInfo == null) return;
        if (detailView == null) return;
        // Only the literal 未绑定 counts as unbound here; any other stored value, an empty one
        // included, opens the reset-password route.
        boolean unbinding = ("未绑定").equalsIgnoreCase(accountInfo.getPhone_number());
        if (unbinding) {//未绑定
            detailView.showToast("请先绑定手机号");
        } else {
            Log.e("tester", "进入重置密码页面");
            Activity activity = (Activity) v;
            JumpUtils.activityJump(activity, activity.getString(R.string.loginregister_login_reset_password_path));//重置密码
        }
    }

    /**
     * 注销
     */
    public void withdrawClick() {
        // v must be an Activity; no account state is checked before jumping to the withdrawal
        // route.
        Activity activity = (Activity) v;
        JumpUtils.activityJump(activity, activity.getString(R.string.loginregister_account_withdraw_path));
    }

    /**
     * 跳转至绑定手机号页面
     */
    public void phoneClick() {
        if (accountInfo == null) return;
        if (detailView == null) return;
        String phone = accountInfo.getPhone_number();
        AccountDetailActivity context = (AccountDetailActivity) v;
        // An empty number or the 未绑定 placeholder opens the bind screen; otherwise the rebind title
        // is used and the current number goes along under KEY_PHONE_NUMBER.
        if (TextUtils.isEmpty(phone) || ("未绑定").equalsIgnoreCase(phone)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(R.string.loginregister_title_bind_phone));
            BindPhoneNumberActivity.routeToThisActivity(context, context.getClass(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(R.string.loginregister_title_rebind_phone));
            bundle.putString(LoginConstants.KEY_PHONE_NUMBER, phone);
            BindPhoneNumberActivity.routeToThisActivity(context, context.getClass(), bundle);
        }
    }

    /**
     * 未绑手机号解绑提醒
     *
     * @param thirdName 第三方登录名称
     * @param authType  第三方类型
     */
    public void unbindThird(String thirdName, int authType) {
        if (accountInfo == null) return;
        if (detailView == null) return;
        // Without a number that passes checkPhoneNum the dialog is not shown; the int overload of
        // unbindThird applies the same check before calling the passport service.
        if (!checkPhoneNum(accountInfo.getPhone_number())) {
            detailView.showToast("绑定手机号后可进行解绑操作");
        } else {
            detailView.showUnbindDialog(thirdName, authType);
        }
    }
}
