/*
 * Request body that pairs an article id with the on-or-off action, both set once.
 */
package com.pribevan.xsb_news.request;

/**
 * 文章点赞或收藏：action 为 true 时赞/收藏，false 时取消
 */
public class NewsDetailZanOrCollectionRequest {
    public String id;
    public boolean action;

    public NewsDetailZanOrCollectionRequest(String id, boolean action) {
        this.id = id;
        this.action = action;
    }
}
