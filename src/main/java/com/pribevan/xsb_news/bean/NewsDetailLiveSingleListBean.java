/*
 * Plain holder for one live material item; type selects how media_url is shown.
 */
package com.pribevan.xsb_news.bean;

/**
 * 直播素材列表的一项
 */
public class NewsDetailLiveSingleListBean {
    public String title;
    public String media_url;// 图片或视频地址
    public int type;// 3、4 视频
    public String article_url;// 点击链接
}
