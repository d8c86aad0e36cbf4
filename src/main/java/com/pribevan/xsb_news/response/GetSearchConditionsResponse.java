/*
 * Three filter option lists that share one bean type, parsed together with the base response
 * fields.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.SearchConditionBean;

import java.util.List;

/**
 * 搜索筛选条件：文章类型、频道、时间范围
 */
public class GetSearchConditionsResponse extends BaseResponse {
    public List<SearchConditionBean> doc_types;
    public List<SearchConditionBean> app_nav;
    public List<SearchConditionBean> search_times;
}
