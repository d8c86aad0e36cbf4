/*
 * Plain data holder for one notice: id, title, content and push time.
 */
package com.pribevan.xsb_mine.bean;

/**
 * 消息中心“通知”：一条通知
 */
public class Message {
    public String id;
    public String title;
    public String content;
    /** 推送时间（毫秒），翻页时传上一页最后一条的 */
    public Long push_time;
}
