/*
 * Login request body carrying the pass authorization code and third-party identity fields.
 */
package com.pribevan.xsb.loginregister.request;

import com.pribevan.xsb_core_net.basebean.BaseRequest;

/**
 * 用通行证授权码登录；type 为第三方类型，-1 为手机号登录
 */
public class LoginRequest extends BaseRequest {
    public String code;
    public int type;
    public String union_id;
    public String token;
}
