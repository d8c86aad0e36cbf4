/*
 * Live detail payload. Status, timing and counters sit at the top level. Nested Template, Banner
 * and Share types hold the header banner, the title-bar ad, the countdown and the sharing data.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news.bean.NewsDetailLiveContentPagerItem;

import java.util.List;

/**
 * 直播详情
 */
public class NewsDetailLiveResponse {
    public String onair_id;// 直播id
    public String title;
    public long start_time;// 开始时间（秒）
    public long end_time;// 结束时间（秒）
    public int activity_status;// 2、3 活动不可用
    public int live_status_int;// 1 预约，2 直播中，3 已结束，4 回放，5 按时间判断
    public String live_status;// 状态文字
    public long pv;// 观看人次
    public long online;// 在线人数
    public List<String> loop_text;// 滚动文字
    public int top_status;// 1 显示顶部滚动条
    public int on_like;// 1 可点赞
    public int like_number;// 点赞数
    public Template template;
    public Share share;
    public List<NewsDetailLiveContentPagerItem> menu;// 栏目

    public static class Template {
        public Banner banner;
        public int on_ad;// 1 显示标题栏广告图
        public String ad_pic;
        public String ad_url;
        public int on_count_time;// 2 不显示倒计时
        public String on_count_text;// 倒计时文字
    }

    /**
     * type chooses between a video album and a carousel, and the same attachment list serves
     * either one.
     */
    public static class Banner {
        public int type;// 2 视频专辑，其他为轮播图
        public List<NewsDetailLiveResponseTemplateItem> attachment;
    }

    /**
     * Title, image and description used when the live page is shared.
     */
    public static class Share {
        public String share_title;
        public String share_image;
        public String share_desc;
    }
}
