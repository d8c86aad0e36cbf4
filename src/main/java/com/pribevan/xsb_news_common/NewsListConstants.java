package com.pribevan.xsb_news_common;

/**
 * 新闻列表常量
 */
public class NewsListConstants {
    /** “相关推荐”标题行的 list_type，不与任何布局 id 相同 */
    public static final int recommendHeaderType = 9001;
    public static final int TYPE_RECOMMEND_TITLE = recommendHeaderType;
}
