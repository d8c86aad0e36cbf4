/*
 * Category fields plus their services; ServicePresenter turns these into tabs and list rows.
 */
package com.pribevan.xsb_service.bean;

import java.util.List;

/**
 * 服务分类及其服务
 */
public class ServiceCategoryBean {
    public String category_id;
    public String category_name;
    public List<ServiceBean> service_list;
}
