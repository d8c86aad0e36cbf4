/*
 * Request body holding only the id of the comment to delete.
 */
package com.pribevan.xsb_news.request;

/**
 * 删除自己的评论，id 为评论 id
 */
public class DelNewsCommentRequest {
    public String id;

    public DelNewsCommentRequest(String id) {
        this.id = id;
    }
}
