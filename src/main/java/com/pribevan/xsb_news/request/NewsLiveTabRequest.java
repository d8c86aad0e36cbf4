/*
 * Live channel request body whose two public fields are set directly.
 */
package com.pribevan.xsb_news.request;

/**
 * 直播频道列表请求
 */
public class NewsLiveTabRequest {
    public String channel_id;
    public String start;
}
