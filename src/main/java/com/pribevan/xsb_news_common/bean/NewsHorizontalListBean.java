/*
 * Fields only; sort_number is a boxed Long, so it may be null.
 */
package com.pribevan.xsb_news_common.bean;

/**
 * 横划列表里的一条：标题、图片、跳转地址和分页用的 sort_number
 */
public class NewsHorizontalListBean {
    public String id;
    public String doc_title;
    public String pic_url;
    public String url;
    public Long sort_number;
}
