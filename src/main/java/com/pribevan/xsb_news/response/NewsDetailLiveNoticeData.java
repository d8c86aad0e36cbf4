/*
 * A single group of live notices, kept in one list field.
 */
package com.pribevan.xsb_news.response;

import java.util.List;

/**
 * 一组直播通知
 */
public class NewsDetailLiveNoticeData {
    public List<NewsDetailLiveNoticeBean> list;
}
