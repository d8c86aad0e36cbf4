/*
 * Logout answer: the anonymous account and session that SettingsActivity installs in place of the
 * old ones.
 */
package com.pribevan.xsb.settings.response;

import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.Session;

/**
 * 退出登录：服务端给回的匿名账号和会话
 */
public class LogoutResponse extends BaseResponse {
    public Account account;
    public Session session;
}
