/*
 * Task request body carrying the member type under two field names.
 */
package com.pribevan.mvp;

/**
 * 完成任务（分享、点赞等）的请求体
 */
public class BaseTaskRequest {
    public int memberType;
    public int member_type;
}
