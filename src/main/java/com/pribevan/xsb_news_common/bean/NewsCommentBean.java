/*
 * Plain field holder for one comment. The parent_ fields carry the quoted comment it replies to,
 * so a reply can be shown together with its source.
 */
package com.pribevan.xsb_news_common.bean;

/**
 * 评论
 */
public class NewsCommentBean {
    public String id;
    public String content;
    public String nick_name;
    public String portrait_url;
    public long created_at;
    public boolean liked;
    public long like_count;
    public boolean own;
    public String parent_id;
    public String parent_nick_name;
    public String parent_content;
    public int parent_status;//3 引用的评论已删除
    public String parent_portrait_url;
    public int status;
    public String channel_id;
    public String channel_name;
    public String doc_title;
    public String mlf_id;
    public String sort_number;
    public String url;
    public boolean isLastOne;//客户端：最后一条时显示“查看全部评论”
}
