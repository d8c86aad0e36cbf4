/*
 * Response body that adds an ordered config_json list of MainTabBean entries to BaseResponse's
 * fields.
 */
package com.pribevan.xsb_main.bean;

import com.pribevan.mvp.news_title.MainTabBean;
import com.pribevan.xsb_core_net.basebean.BaseResponse;

import java.util.List;

/**
 * 首页配置：底部 tab 列表，按顺序排列
 */
public class HomeConfigResponse extends BaseResponse {
    public List<MainTabBean> config_json;
}
