/*
 * Wraps a single list of live comments under result_list.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news.bean.NewsDetailLiveCommentBean;

import java.util.List;

/**
 * 直播评论列表
 */
public class NewsDetailLiveCommentResponse {
    public List<NewsDetailLiveCommentBean> result_list;
}
