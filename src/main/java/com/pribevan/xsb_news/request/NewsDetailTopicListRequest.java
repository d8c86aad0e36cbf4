/*
 * The group is fixed at construction, and start is rewritten in place before each load.
 */
package com.pribevan.xsb_news.request;

/**
 * 专题小组的新闻列表：start 为上一页最后一条的 sort_number，第一页为空
 */
public class NewsDetailTopicListRequest {
    public String group_id;
    public String start;

    public NewsDetailTopicListRequest(String group_id) {
        this.group_id = group_id;
    }
}
