/*
 * The unread count is sent as its own field, alongside the grouped notices.
 */
package com.pribevan.xsb_news.response;

import java.util.List;

/**
 * 直播通知：未读数与通知列表
 */
public class NewsDetailLiveNoticeResponse {
    public int notice;// 未读数
    public List<NewsDetailLiveNoticeData> result_list;
}
