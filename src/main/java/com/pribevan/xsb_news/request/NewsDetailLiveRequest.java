/*
 * One body is shared by several live calls, and the constructor sets only q.
 */
package com.pribevan.xsb_news.request;

/**
 * 直播详情、直播通知与直播点赞的请求
 */
public class NewsDetailLiveRequest {
    //所属地code
    public String q;
    //直播id（onair_id），直播详情返回后才有
    public String id;

    public NewsDetailLiveRequest(String q) {
        this.q = q;
    }
}
