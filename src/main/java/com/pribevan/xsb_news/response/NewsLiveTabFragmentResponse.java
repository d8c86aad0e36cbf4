/*
 * Returns the channel's own NewsTab alongside its articles, on top of the base response fields.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 直播频道列表
 */
public class NewsLiveTabFragmentResponse extends BaseResponse {
    public NewsTab channel;
    public List<NewsBean> article_list;
}
