/*
 * Plain serializable holder of the push fields, so it can be stored as an Intent or Bundle extra.
 */
package com.pribevan.xsb_main.bean;

import java.io.Serializable;

/**
 * 推送消息（通知或预警）
 */
public class PushBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public String url;
    public String img_url;
    public int push_type;
    public long time;
}
