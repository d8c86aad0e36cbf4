package com.pribevan.xsb_mine.request;

/**
 * 我的报料、阅读历史、收藏列表与删除报料的参数
 */
public class MineBrokeNewsRequest {
    /** 上一页最后一条的时间或排序值，第一页为 null */
    public Long start;
    /**
     * Boxed like start, so it can be left unset as null.
     */
    public Integer size;
    /** 要删除的报料 id */
    public String id;
}
