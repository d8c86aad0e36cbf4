/*
 * Plain data holder for one interaction message; the list shows nick_name, content and created_at.
 */
package com.pribevan.xsb_mine.bean;

/**
 * 消息中心“互动”：别人对我的帖子或评论的点赞、回复等
 */
public class AssociateBean {
    public String id;
    /** 消息类型：1、2、11、12 可点开原贴 */
    public int message_type;
    public String nick_name;
    public String content;
    /** 原贴链接，原贴已删除时为空 */
    public String url;
    /** 创建时间（毫秒），翻页时传上一页最后一条的 */
    public Long created_at;
}
