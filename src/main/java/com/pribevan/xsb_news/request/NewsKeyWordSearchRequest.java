/*
 * Every field is a string, even the count in from. The no-argument constructor leaves every field
 * null.
 */
package com.pribevan.xsb_news.request;

/**
 * 搜索请求：关键字；结果分页用 from（已显示条数）和上一页的 time_stamp；筛选用 doc_type、nav_parameter、day_code
 */
public class NewsKeyWordSearchRequest {
    public String keyword;
    public String from;
    public String time_stamp;
    public String doc_type;
    public String nav_parameter;
    public String day_code;

    public NewsKeyWordSearchRequest() {
    }

    public NewsKeyWordSearchRequest(String keyword) {
        this.keyword = keyword;
    }
}
