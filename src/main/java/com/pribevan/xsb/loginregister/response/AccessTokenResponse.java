/*
 * Response holding the pass access token for the current account.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 当前账号的通行证 access token
 */
public class AccessTokenResponse extends BaseResponse {
    public String access_token;
}
