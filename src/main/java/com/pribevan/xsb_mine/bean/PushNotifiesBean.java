/*
 * One pushed news item in the message centre's hot list, as parsed from the server response.
 */
package com.pribevan.xsb_mine.bean;

/**
 * 消息中心“热点”：一条推送过的新闻
 */
public class PushNotifiesBean {
    public String id;
    public String title;
    /** 推送时间（毫秒） */
    public long push_time;
    /** 点开时跳转的链接 */
    public String url;
    /** 排序值，翻页时传上一页最后一条的 */
    public Long sort_number;
}
