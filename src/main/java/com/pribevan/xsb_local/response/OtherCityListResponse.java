/*
 * Data payload of regions as NewsTab entries: own_area is the current region and areas the
 * choices, and either is null if the reply lacks it.
 */
package com.pribevan.xsb_local.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsTab;

import java.util.List;

/**
 * 地区（地方号）频道：当前地区与可选地区
 */
public class OtherCityListResponse extends BaseResponse {
    public NewsTab own_area;
    public List<NewsTab> areas;
}
