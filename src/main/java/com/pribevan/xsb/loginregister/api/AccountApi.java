/*
 * Declares the account endpoints as annotated methods. getInstance has CreateTaskFactory build the
 * implementation from this interface, and each @POST path becomes one request. Every call returns
 * a BaseTask whose result is RT wrapping the matching response type. The endpoints cover login
 * with a pass code, fetching the pass access token, listing and merging accounts that share a
 * phone number, and account deletion.
 */
package com.pribevan.xsb.loginregister.api;

import com.core.network.BaseTask;
import com.pribevan.xsb.loginregister.request.AccountMergeRequest;
import com.pribevan.xsb.loginregister.request.LogOutRequest;
import com.pribevan.xsb.loginregister.request.LoginRequest;
import com.pribevan.xsb.loginregister.request.MultiAccountRequest;
import com.pribevan.xsb.loginregister.response.AccessTokenResponse;
import com.pribevan.xsb.loginregister.response.AccountMergeResponse;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.response.LogoutResponse;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * 账号接口
 */
public interface AccountApi {

    /**
     * A static interface method, so callers write AccountApi.getInstance().login(request) without
     * keeping a holder of their own.
     */
    static AccountApi getInstance() {
        return CreateTaskFactory.createService(AccountApi.class);
    }

    //用通行证的授权码登录（短信、密码、第三方）
    @POST("zbtxz/login")
    BaseTask<RT<LoginResponse>> login(LoginRequest request);

    //当前账号的通行证 access token
    @POST("zbtxz/access_token")
    BaseTask<RT<AccessTokenResponse>> getAccessToken();

    //手机号已有账号时，列出要合并的两个账号
    @POST("zbtxz/multi_account_login")
    BaseTask<RT<MultiAccountResponse>> multiAccountLogin(MultiAccountRequest request);

    //合并账号，保留选中的账号
    @POST("zbtxz/account_merge")
    BaseTask<RT<AccountMergeResponse>> accountMerge(AccountMergeRequest request);

    //注销账号
    @POST("zbtxz/account_logout")
    BaseTask<RT<LogoutResponse>> logout(LogOutRequest request);
}
