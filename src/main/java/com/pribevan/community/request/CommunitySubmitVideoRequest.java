/*
 * Plain request body whose public fields are set directly before the publish call.
 */
package com.pribevan.community.request;

/**
 * 发布社区视频：版块、视频 id、标题和地点（可为空）
 */
public class CommunitySubmitVideoRequest {
    public String forum_id;
    public String location_name;
    public String content;
    public String video_id;
    public int thread_type;
}
