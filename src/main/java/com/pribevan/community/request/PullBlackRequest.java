/*
 * Request body whose single field names the thread to block.
 */
package com.pribevan.community.request;

/**
 * 拉黑一条社区视频
 */
public class PullBlackRequest {
    public String thread_id;
}
