/*
 * Request body that pairs an article id with a read duration held as a long.
 */
package com.pribevan.xsb_news.request;

/**
 * 上报文章阅读时长（毫秒）
 */
public class ReadTimeRequest {
    public String id;
    public long read_time;

    public ReadTimeRequest(String id, long read_time) {
        this.id = id;
        this.read_time = read_time;
    }
}
