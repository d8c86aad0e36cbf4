package com.pribevan.xsb_news.bean;

/**
 * 图集中的一张图片及其说明
 */
public class NewsPhoto {
    public String image_url;
    public String description;
}
