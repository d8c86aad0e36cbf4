/*
 * Besides the server fields, carries isOnPagerSelect and currentPosition, so a list can be handed
 * to the pager together with its starting page.
 */
package com.pribevan.community.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;

import java.util.List;

/**
 * 视频社区列表：视频，是否允许发布（0 不允许）；从列表页带进翻页页时记下起始位置
 */
public class CommunityVideoListResponse extends BaseResponse {
    public List<CommunityVideoBean> forum_thread_list;
    public int publish_setting;
    public boolean isOnPagerSelect;
    public int currentPosition;
}
