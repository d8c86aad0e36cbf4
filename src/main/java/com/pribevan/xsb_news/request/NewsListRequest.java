/*
 * The constructor sets only channel_id. Callers fill channel_code and start as needed, and
 * isDiangHao selects the endpoint.
 */
package com.pribevan.xsb_news.request;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 频道新闻列表请求：按频道 id 或 channel_code，start 为上一页最后一条的 sort_number
 */
public class NewsListRequest {
    public String channel_id;
    public String channel_code;
    public String start;
    /** 地方号频道，走地方号列表接口；不作为参数发出 */
    @JSONField(serialize = false)
    public boolean isDiangHao;

    public NewsListRequest(String channel_id) {
        this.channel_id = channel_id;
    }
}
