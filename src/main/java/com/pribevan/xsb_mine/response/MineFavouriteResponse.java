package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 我的收藏：收藏的文章
 */
public class MineFavouriteResponse extends BaseResponse {
    public List<NewsBean> article_list;
}
