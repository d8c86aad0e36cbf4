/*
 * Holds the start cursor and the page size; start is a boxed Long so it can be null.
 */
package com.tormenix.bean;

/**
 * 邀请记录请求：start 为上一页最后一条的 invite_time，第一页为空
 */
public class InviteRecordRequest {
    public Long start;
    public int size;

    public InviteRecordRequest(Long start, int size) {
        this.start = start;
        this.size = size;
    }
}
