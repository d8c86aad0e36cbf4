package com.tormenix.config;

/**
 * 列表分页
 */
public class PageConfig {
    /** 一页的条数；不满一页表示没有更多 */
    public static int pageSize = 20;
}
