/*
 * Each Group pairs a date string with the live updates for that date.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;

import java.util.List;

/**
 * 直播动态，按日期分组
 */
public class NewsDetailLiveInformationResponse {
    public List<Group> result_list;

    public static class Group {
        public String date;
        public List<NewsDetailLiveInformationBean> list;
    }
}
