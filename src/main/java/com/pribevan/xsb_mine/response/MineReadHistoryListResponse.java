/*
 * Server reply for the reading history and favourites lists; both carry NewsBean articles in
 * article_list.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 阅读历史（读过的文章）与收藏（收藏的文章）的列表
 */
public class MineReadHistoryListResponse extends BaseResponse {
    public List<NewsBean> article_list;
}
