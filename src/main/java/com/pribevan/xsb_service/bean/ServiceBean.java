package com.pribevan.xsb_service.bean;

/**
 * 一项服务；列表里分类标题也用它（isTitle 为 true，name 为分类名）。
 * tabIndex 为它所在分类的序号。
 */
public class ServiceBean {
    public String id;
    public String name;
    public String pic_url;
    public String service_url;
    public boolean isTitle;
    /**
     * Set by handleServiceList on titles, services and blank fillers alike.
     */
    public int tabIndex;
}
