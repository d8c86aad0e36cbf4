/*
 * Category id and name only, copied from ServiceCategoryBean for the tab bar.
 */
package com.pribevan.xsb_service.bean;

/**
 * 分类标签
 */
public class ServiceTab {
    public String category_id;
    public String category_name;
}
