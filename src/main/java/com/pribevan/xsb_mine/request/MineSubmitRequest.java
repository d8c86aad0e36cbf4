/*
 * Form fields of a report or feedback submission, filled by MineSubmitNewPresenter.submit.
 */
package com.pribevan.xsb_mine.request;

import java.util.List;

/**
 * 爆料与意见反馈提交的参数
 */
public class MineSubmitRequest {
    public String content;
    /** 联系人、联系方式、事发地点（仅爆料） */
    public String attendee;
    public String phone;
    public String location;
    /** 所选分类的栏目、上一级与自身 id（仅爆料） */
    public String channel_id;
    public String tag;
    /**
     * Sent as given from the form; nothing here parses it.
     */
    public String img_tags;
    /** 上传后的图片地址与视频 id */
    public List<String> image_urls;
    public List<String> video_ids;
}
