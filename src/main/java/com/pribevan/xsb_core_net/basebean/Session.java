/*
 * Saved to preferences as JSON by XSBCoreApplication; a null id means no session header is sent.
 */
package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * 会话：id 随每个请求发给服务端；anonymous 为未登录的会话
 */
public class Session implements Serializable {
    public String id;
    public String account_id;
    public String device_id;
    public boolean anonymous;
    public long expired;
}
