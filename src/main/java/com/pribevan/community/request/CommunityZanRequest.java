/*
 * Like request body carrying only the thread id of one video.
 */
package com.pribevan.community.request;

/**
 * 社区视频点赞
 */
public class CommunityZanRequest {
    public String thread_id;

    public CommunityZanRequest(String thread_id) {
        this.thread_id = thread_id;
    }
}
