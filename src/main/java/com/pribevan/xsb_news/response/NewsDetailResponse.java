/*
 * The whole detail arrives nested in a single article field.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news.bean.NewsDetailBean;

/**
 * 新闻详情（文章、图集、专题、外链、音频等共用）
 */
public class NewsDetailResponse {
    public NewsDetailBean article;
}
