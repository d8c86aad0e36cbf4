package com.pribevan.xsb_mine.request;

/**
 * 消息中心列表与删除的参数
 */
public class MineMessageRequest {
    /** 上一页最后一条的排序值，第一页为 null */
    public Long start;
    /**
     * page() in MineMessagePresenter sets only start; size stays null.
     */
    public Integer size;
    /** 要删除的通知 id */
    public String id;
}
