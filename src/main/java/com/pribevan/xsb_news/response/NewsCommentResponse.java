/*
 * One page of comments, plus comment_count, a total kept apart from the list's length.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

/**
 * 文章评论列表
 */
public class NewsCommentResponse {
    public List<NewsCommentBean> comment_list;
    public long comment_count;
}
