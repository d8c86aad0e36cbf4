/*
 * The same three fields serve both banner kinds. url means a video or a link, depending on the
 * banner type.
 */
package com.pribevan.xsb_news.response;

/**
 * 直播头部横幅的一项：视频专辑的一个视频，或轮播图的一张图
 */
public class NewsDetailLiveResponseTemplateItem {
    public String tab;// 标题
    public String image;// 封面图
    public String url;// 视频地址或点击链接
}
