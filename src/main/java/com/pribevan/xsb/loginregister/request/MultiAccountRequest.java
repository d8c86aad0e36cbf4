/*
 * Request body naming the authenticating credential by type, uid and token.
 */
package com.pribevan.xsb.loginregister.request;

import com.pribevan.xsb_core_net.basebean.BaseRequest;

/**
 * 手机号已有账号时的账号列表；auth_type 0 为手机号
 */
public class MultiAccountRequest extends BaseRequest {
    public int auth_type;
    public String auth_uid;
    public String auth_token;
}
