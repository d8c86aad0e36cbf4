/*
 * Comment list request: id is fixed at construction, and start is set for each page.
 */
package com.pribevan.xsb_news.request;

/**
 * 文章评论列表请求：start 为上一页最后一条的 sort_number，第一页为空
 */
public class GetNewsCommentRequest {
    public String id;
    public String start;

    public GetNewsCommentRequest(String id) {
        this.id = id;
    }
}
