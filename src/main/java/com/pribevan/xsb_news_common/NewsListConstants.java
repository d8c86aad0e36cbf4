/*
 * Holder for static list constants.
 */
package com.pribevan.xsb_news_common;

/**
 * 新闻列表常量
 */
public class NewsListConstants {
    /** “相关推荐”等分组标题行：list_type 与行布局同值 */
    public static final int recommendHeaderType = R.layout.news_item_news_recommend_header;
    /**
     * A second name for the same value, so both names match one view type.
     */
    public static final int TYPE_RECOMMEND_TITLE = recommendHeaderType;
}
