/*
 * Body for a paged list call; only forum_id is set by the constructor.
 */
package com.pribevan.community.request;

/**
 * 视频社区列表请求：板块 id；start 为上一页最后一条的 sort_rank，为空时从头取
 */
public class CommunityVideoListRequest {
    public String forum_id;
    public String start;

    public CommunityVideoListRequest(String forum_id) {
        this.forum_id = forum_id;
    }
}
