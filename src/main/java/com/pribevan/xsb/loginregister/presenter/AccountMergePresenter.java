/*
 * Merges two accounts by sending the chosen and the discarded account id to the server.
 * handleLoginSuccess then takes the merge response, writes its account and session into the
 * application, and returns a merge_result flag through LoginNavigator to the activity held in v.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb.loginregister.api.AccountApi;
import com.pribevan.xsb.loginregister.request.AccountMergeRequest;
import com.pribevan.xsb.loginregister.response.AccountMergeResponse;
import com.pribevan.xsb.loginregister.utils.LoginNavigator;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.Session;

/**
 * 账号合并
 */

public class AccountMergePresenter extends IBasePresenter {

    /**
     * 合并
     */
    public void accountMerge(String selected_account_id, String unselected_account_id) {

        // Both ids are required; if either is empty, no request is sent and nothing is reported.
        if (TextUtils.isEmpty(selected_account_id)) return;
        if (TextUtils.isEmpty(unselected_account_id)) return;
        AccountMergeRequest request = new AccountMergeRequest();
        request.selected_account_id = selected_account_id;
        request.unselected_account_id = unselected_account_id;

        getHttpData(AccountApi.getInstance().accountMerge(request), 2);
    }


    public void handleLoginSuccess(AccountMergeResponse response) {
        AccountMergeResponse.AccountBean accountBean = response.account;
        AccountMergeResponse.SessionBean sessionBean = response.session;
        // When the response has no account, the stored account is replaced by a fresh empty one.
        if (accountBean == null) {
            XSBCoreApplication.getInstance().setAccount(new Account());
        } else {
            // The stored Account is updated in place, so fields not copied below keep their old
            // values; a new one is created only when none is stored.
            Account account = XSBCoreApplication.getInstance().getAccount();
            if (account == null) {
                account = new Account();
            }
            account.id = accountBean.id;
            account.image_url = accountBean.image_url;
            account.invitation_number = accountBean.invitation_number;
            account.nick_name = accountBean.nick_name;
            account.phone_number = accountBean.phone_number;
            // The phone number is written to both phone_number and mobile.
            account.mobile = accountBean.phone_number;
            account.ref_code = accountBean.ref_code;
            account.ref_user_code = accountBean.ref_user_code;
            account.ref_user_uid = accountBean.ref_user_uid;
            account.total_score = accountBean.total_score;
            XSBCoreApplication.getInstance().setAccount(account);
        }
        if (sessionBean == null) {
            XSBCoreApplication.getInstance().setSessionId(new Session());
        } else {
            // Unlike the account, the session is always built fresh, so no field of the previous
            // session survives.
            Session session = new Session();
            session.account_id = sessionBean.account_id;
            session.anonymous = sessionBean.anonymous;
            session.device_id = sessionBean.device_id;
            session.expired = sessionBean.expired;
            session.id = sessionBean.id;
            XSBCoreApplication.getInstance().setSessionId(session);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("merge_result", true);
        // v must be an Activity; the bundle carries merge_result set to true.
        LoginNavigator.getInstance().sendResult((Activity) v, bundle);
    }
}
