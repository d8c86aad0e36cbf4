/*
 * Carries one start page as sent by the server: its type (image or video), media addresses, click
 * link and display time.
 */
package com.pribevan.xsb_splash.bean;

import java.io.Serializable;

/**
 * 一张启动页（广告页）
 */
public class SplashBean implements Serializable {
    public String id;
    /** 1 图片，2 视频 */
    public int start_page_type;
    public String pic_url;
    public String video_url;
    /** 点击后打开的链接，为空时点击无反应 */
    public String url;
    /** 展示时长，毫秒 */
    public long duration;
}
