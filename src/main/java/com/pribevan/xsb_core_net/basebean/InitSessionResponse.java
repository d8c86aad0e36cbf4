/*
 * Reply read by initSessionIdSuccess, where the session is required and the account is optional.
 */
package com.pribevan.xsb_core_net.basebean;

/**
 * 初始化会话接口的返回
 */
public class InitSessionResponse extends BaseResponse {
    public Session session;
    public Account account;
}
