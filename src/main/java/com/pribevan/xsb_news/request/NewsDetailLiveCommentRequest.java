/*
 * Request body for posting a comment on a live item; the constructor sets only the news id and the
 * region code.
 */
package com.pribevan.xsb_news.request;

public class NewsDetailLiveCommentRequest {
    //要发表的评论内容
    public String content;
    //回复目标的评论id（顶级评论id）
    public String parent_comment_id;
    //是否匿名评论 0-不匿名，1-匿名
    public int anonymous;
    //新闻id
    public String id;
    //所属地code
    public String q;

    public NewsDetailLiveCommentRequest(String id, String q) {
        this.id = id;
        this.q = q;
    }

}
