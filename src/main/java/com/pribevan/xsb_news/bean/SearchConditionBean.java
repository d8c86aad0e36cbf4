/*
 * Holds one search filter option whose label and key come from different fields depending on the
 * condition kind.
 */
package com.pribevan.xsb_news.bean;

import android.text.TextUtils;

/**
 * 搜索筛选条件：类型、时间给 code 和 desc，频道给 name 和 nav_parameter
 */
public class SearchConditionBean {
    public String code;
    public String desc;
    public String name;
    public String nav_parameter;

    /**
     * Falls back to name when desc is null or empty; for example, desc null and name "Sports"
     * gives "Sports".
     */
    public String getNowDesc() {
        return TextUtils.isEmpty(desc) ? name : desc;
    }

    public String getNowCode() {
        return code;
    }

    public String getNowNav_parameter() {
        return nav_parameter;
    }
}
