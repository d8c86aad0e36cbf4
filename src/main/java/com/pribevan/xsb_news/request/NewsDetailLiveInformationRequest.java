/*
 * Request parameters for paging through a live item's updates; the constructor sets only the id
 * and the region code.
 */
package com.pribevan.xsb_news.request;

public class NewsDetailLiveInformationRequest{
    //直播id
    public String id;
    //所属地code
    public String q;
    //起始字母
    public String start;
    //正序
    public boolean asc;
    //每页大小
    public String size;

    public NewsDetailLiveInformationRequest(String id, String q) {
        this.id = id;
        this.q = q;
    }
}
