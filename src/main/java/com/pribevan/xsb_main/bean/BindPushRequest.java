package com.pribevan.xsb_main.bean;

/**
 * 推送 clientId 绑定到登录账号的请求体
 */
public class BindPushRequest {
    /**
     * Push client id; bindPushCliendId never sends an empty one.
     */
    public String client_id;
}
