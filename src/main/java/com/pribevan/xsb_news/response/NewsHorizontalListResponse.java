/*
 * The share fields describe the whole list and arrive with every page, next to that page's items.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news_common.bean.NewsHorizontalListBean;

import java.util.List;

/**
 * 横划列表的一页，以及整个列表的分享信息
 */
public class NewsHorizontalListResponse {
    public String share_url;
    public String share_title;
    public String share_icon;
    public List<NewsHorizontalListBean> article_banner_list;
}
