package com.pribevan.xsb_news.request;

/**
 * The vertical video list: items after the news id, in the channel channel_id.
 */
public class NewsDetailVerticalVideoViewPagerRequest {
    /**
     * There is no constructor, so callers set id and channel_id directly.
     */
    public String id;
    public String channel_id;
}
