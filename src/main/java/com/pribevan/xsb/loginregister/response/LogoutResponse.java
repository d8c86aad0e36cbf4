/*
 * Deletion response with the same core Account and Session types as login, replacing the logged-in
 * pair.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.Session;

/**
 * 注销账号的结果：注销后的（匿名）账号与会话
 */
public class LogoutResponse extends BaseResponse {
    public Account account;
    public Session session;
}
