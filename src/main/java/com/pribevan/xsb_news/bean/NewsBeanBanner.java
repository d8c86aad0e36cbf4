/*
 * Plain data holder for a banner item with public fields and no behavior; counts and image width
 * and height are held as strings, not numbers.
 */
package com.pribevan.xsb_news.bean;

/**
 * ------------ 描述 --------------
 * 轮播图实体类
 */
public class NewsBeanBanner {
    public String channel_id;
    public String channel_name;
    public String comment_count_general;
    public String description;
    public int doc_type;
    public long id;
    public String image_url;
    public String img_height;
    public String img_width;
    public String like_count_general;
    public int mlf_id;
    public String read_count_general;
    public String tag;
    public String title;
    public String url;
}
