/*
 * Login response, reusing the core Account and Session types and adding a download link string.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.Session;

/**
 * 登录结果：账号、会话与下载链接
 */
public class LoginResponse extends BaseResponse {
    public Account account;
    public Session session;
    public String download_link;
}
