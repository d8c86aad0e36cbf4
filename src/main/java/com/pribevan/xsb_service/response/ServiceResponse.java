/*
 * Response body for the service page: top_list holds BannerBean items for the banner, and
 * category_list feeds ServicePresenter's tab and row building.
 */
package com.pribevan.xsb_service.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_service.bean.BannerBean;
import com.pribevan.xsb_service.bean.ServiceCategoryBean;

import java.util.List;

/**
 * 服务首页：顶部 banner 和按分类的服务
 */
public class ServiceResponse extends BaseResponse {
    public List<BannerBean> top_list;
    public List<ServiceCategoryBean> category_list;
}
