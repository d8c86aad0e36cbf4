/*
 * Request body for account deletion, carrying a single boolean flag.
 */
package com.pribevan.xsb.loginregister.request;

import com.pribevan.xsb_core_net.basebean.BaseRequest;

/**
 * 注销账号
 */
public class LogOutRequest extends BaseRequest {
    public boolean logout;
}
