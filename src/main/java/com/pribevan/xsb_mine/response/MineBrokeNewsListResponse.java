/*
 * Server reply for My Reports: the page of reports and the report phone number.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;

import java.util.List;

/**
 * 我的报料列表和报料电话
 */
public class MineBrokeNewsListResponse extends BaseResponse {
    public List<MineBrokeNewsBean> revelation_list;
    /** 报料电话，为空时不显示“电话报料” */
    public String revelation_phone;
}
