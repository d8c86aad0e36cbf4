/*
 * Plain holder of four public strings describing a host's reply to one live update.
 */
package com.pribevan.xsb_news.bean;

/**
 * 主持人对直播动态的回复
 */
public class NewsDetailLiveInformationBeanReply {
    public String id;
    public String nickname;
    public String headimage;
    public String feedback;
}
