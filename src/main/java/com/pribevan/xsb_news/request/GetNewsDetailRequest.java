/*
 * Detail request body. The one-argument constructor leaves from_channel null when no channel
 * applies.
 */
package com.pribevan.xsb_news.request;

/**
 * 新闻详情请求：文章 id 和进入时所在的频道
 */
public class GetNewsDetailRequest {
    public String id;
    public String from_channel;

    public GetNewsDetailRequest(String id) {
        this.id = id;
    }

    public GetNewsDetailRequest(String id, String from_channel) {
        this.id = id;
        this.from_channel = from_channel;
    }
}
