package com.pribevan.xsb_mine.request;

/**
 * 我的评论列表、点赞与删除的参数
 */
public class MineCommentRequest {
    /** 上一页最后一条的 sort_number，第一页为 null */
    public Long start;
    /**
     * The presenters here never set size, only start or comment_id.
     */
    public Integer size;
    /** 评论 id */
    public String comment_id;
}
