package com.pribevan.xsb_mine.bean;

import com.pribevan.xsb_news_common.bean.NewsCommentBean;

/**
 * 我的评论：评论本身和它所在的文章
 */
public class MineCommentBean extends NewsCommentBean {
    /** 文章 id */
    public String channel_article_id;
    /** 文章标题 */
    public String title;
}
