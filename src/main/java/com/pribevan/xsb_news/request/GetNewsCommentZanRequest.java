/*
 * Request body holding only the id of the comment to like.
 */
package com.pribevan.xsb_news.request;

/**
 * 评论点赞，id 为评论 id
 */
public class GetNewsCommentZanRequest {
    public String id;

    public GetNewsCommentZanRequest(String id) {
        this.id = id;
    }
}
