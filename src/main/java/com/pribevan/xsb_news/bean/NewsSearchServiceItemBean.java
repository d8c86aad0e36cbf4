/*
 * Plain data holder for one search service entry: its name, picture, link, creation time and sort
 * order.
 */
package com.pribevan.xsb_news.bean;

public class NewsSearchServiceItemBean {
    public long created_at;//创建日期
    public String name;
    public String pic_url;
    public String service_url;
    public long sort_number;//序号
}
