/*
 * Boxed Long fields let article_id and start be null. The presenter passes its sortNumber through
 * unchanged as start.
 */
package com.pribevan.xsb_news.request;

/**
 * 横划列表：所属文章、列表类型；start 为上一页最后一条的 sort_number，第一页为空
 */
public class NewsHorizontalListRequest {
    public int type;
    public Long article_id;
    public Long start;

    public NewsHorizontalListRequest(int type, Long article_id, Long start) {
        this.type = type;
        this.article_id = article_id;
        this.start = start;
    }
}
