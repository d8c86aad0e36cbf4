/*
 * Built by the presenter's push method from the account id and the wanted switch state.
 */
package com.pribevan.xsb_news.request;

/**
 * 打开或关闭地方号的推送
 */
public class NewsLocalNumberPushRequest {
    public String id;
    public boolean push;

    public NewsLocalNumberPushRequest(String id, boolean push) {
        this.id = id;
        this.push = push;
    }
}
