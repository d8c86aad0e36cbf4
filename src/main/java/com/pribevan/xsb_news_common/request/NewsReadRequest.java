package com.pribevan.xsb_news_common.request;

/**
 * The news item read: id is the news id.
 */
public class NewsReadRequest {
    public String id;

    /**
     * Stores the id as given, with no check for null or empty.
     */
    public NewsReadRequest(String id) {
        this.id = id;
    }
}
