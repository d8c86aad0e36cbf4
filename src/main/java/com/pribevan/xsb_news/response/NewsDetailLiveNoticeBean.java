/*
 * Holds one of my comments together with the reply and the host's feedback to it. The reply and
 * the feedback each have their own author name and avatar.
 */
package com.pribevan.xsb_news.response;

/**
 * 直播通知：我的评论被回复或被主持人反馈
 */
public class NewsDetailLiveNoticeBean {
    public String comment_id;// 我的评论id
    public String content;// 我的评论
    public long ctime;// 时间（秒）
    public String reply;// 回复内容
    public String reply_nickname;
    public String reply_headimage;
    public String feedback;// 主持人反馈
    public String feedback_nickname;
    public String feedback_headimage;
    public int if_mark;// 1 上榜
}
