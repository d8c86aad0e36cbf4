/*
 * The presenter builds a new one on each call, from the account id and the wanted follow state.
 */
package com.pribevan.xsb_news.request;

/**
 * 关注或取消关注地方号：attention 为 true 时关注
 */
public class NewsLocalNumberAttentionRequest {
    public String id;
    public boolean attention;

    public NewsLocalNumberAttentionRequest(String id, boolean attention) {
        this.id = id;
        this.attention = attention;
    }
}
