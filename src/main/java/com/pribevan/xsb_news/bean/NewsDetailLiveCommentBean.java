/*
 * Live comment that keeps its own fields privately and, in its setters, copies them into the
 * shared NewsCommentBean fields such as id, nick_name, portrait_url, status, like_count, liked,
 * created_at and the parent_* reply fields. Several setters depend on values set earlier:
 * setReply_comment_info reads reply_comment_id, and setNickname and setHeadimage read anonymous.
 * The reply setter and the feedback setters both write parent_* fields, and setPublish_timestamp
 * and setCtime both write created_at, so whichever runs last decides the value.
 */
package com.pribevan.xsb_news.bean;

import android.text.TextUtils;

import com.pribevan.xsb_news_common.bean.NewsCommentBean;

/**
 * description :     直播评论bean
 */

public class NewsDetailLiveCommentBean extends NewsCommentBean {

    private long ctime;
    private String comment_id;
    private String uid;
    private String nickname;
    private String headimage;
    private String from;
    private String ctime_detail;
    private String ctime_date;
    private String ctime_stamp;
    private String reply_comment_id;
    // 回复评论
    private NewsDetailLiveCommentBean reply_comment_info;
    private int like;
    private int if_mark;
    private String onair_id;
    private int review_status;
    // 1为匿名
    private int anonymous;
    //是否已赞
    private String is_like;
    private String feedback;
    private String feedback_nickname;
    private String feedback_headimage;
    private long publish_timestamp;

    public void setPublish_timestamp(long publish_timestamp) {
        // With 1700, sort_number becomes "1700" and created_at 1700000; setCtime also writes
        // created_at without scaling, and the later call wins.
        this.publish_timestamp = publish_timestamp;
        this.sort_number = String.valueOf(publish_timestamp);
        this.created_at = publish_timestamp * 1000L;
    }

    public void setOnair_id(String onair_id) {
        this.onair_id = onair_id;
    }

    public void setComment_id(String comment_id) {
        // The comment id also becomes the inherited id.
        this.id = comment_id;
        this.comment_id = comment_id;
    }

    /**
     * For value 1 this works in either order with setNickname and setHeadimage: called later it
     * overwrites the name and portrait, and called earlier those setters check anonymous
     * themselves. Setting 0 leaves nick_name and portrait_url as they are.
     */
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
        // Anonymous comments show a fixed name and drop the author's own portrait.
        if (anonymous == 1) {
            this.nick_name = "匿名用户";
            this.portrait_url = null;
        }
    }

    public void setReview_status(int review_status) {
        this.review_status = review_status;
        // review_status 0 gives status 1; any other value turns status 1 into 2 and otherwise
        // leaves it, e.g. status 0 with review_status 2 stays 0.
        if (review_status == 0) {
            this.status = 1;
        } else if (this.status == 1) {
            this.status = 2;
        }
    }

    public void setIf_mark(int if_mark) {
        this.if_mark = if_mark;
    }

    public void setLike(int like) {
        // Mirrors the count into the inherited like_count.
        super.like_count = like;
        this.like = like;
    }

    public void setCtime_detail(String ctime_detail) {
        this.ctime_detail = ctime_detail;
    }

    public void setCtime_date(String ctime_date) {
        this.ctime_date = ctime_date;
    }

    public void setCtime_stamp(String ctime_stamp) {
        this.ctime_stamp = ctime_stamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        // Reads anonymous, so if setAnonymous(1) already ran, the fixed anonymous name is used
        // instead of nickname.
        if (anonymous == 1) {
            this.nick_name = "匿名用户";
        } else {
            this.nick_name = nickname;
        }
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
        // Same rule as setNickname: an anonymous comment keeps portrait_url null.
        if (anonymous == 1) {
            this.portrait_url = null;
        } else {
            this.portrait_url = headimage;
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIs_like(String is_like) {
        // Only the exact string "1" counts as liked; null, "0" or any other value gives false.
        super.liked = TextUtils.equals(is_like, "1");
        this.is_like = is_like;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    /**
     * Expects setReply_comment_id to have run first, since a reply id of null or "0" clears
     * parent_id; a non-null reply_comment_info then sets parent_id again from its comment_id
     * whatever the reply id.
     */
    public void setReply_comment_info(NewsDetailLiveCommentBean reply_comment_info) {
        //没有父位置
        if (TextUtils.equals(this.reply_comment_id, "0") || this.reply_comment_id == null) {
            parent_id = null;
        }
        //存在父位置
        if (reply_comment_info != null) {
            parent_id = reply_comment_info.comment_id;
            parent_nick_name = reply_comment_info.nickname;
            parent_content = reply_comment_info.content;
            parent_portrait_url = reply_comment_info.headimage;
            //对方发表评论的状态
            if (reply_comment_info.review_status == 0) {
                this.parent_status = 1;
            } else if (reply_comment_info.review_status == 1) {
                this.parent_status = 2;
            }
        }
        this.reply_comment_info = reply_comment_info;
    }

    public String getOnair_id() {
        return onair_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getReview_status() {
        return review_status;
    }

    public int getIf_mark() {
        return if_mark;
    }

    public int getLike() {
        return like;
    }

    public String getCtime_detail() {
        return ctime_detail;
    }

    public String getCtime_date() {
        return ctime_date;
    }

    public String getCtime_stamp() {
        return ctime_stamp;
    }


    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getFrom() {
        return from;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public NewsDetailLiveCommentBean getReply_comment_info() {
        return reply_comment_info;
    }

    public long getPublish_timestamp() {
        return publish_timestamp;
    }

    public void setCtime(long ctime) {
        // created_at takes ctime as is, unlike setPublish_timestamp, which multiplies by 1000.
        this.ctime = ctime;
        this.created_at = ctime;

    }

    public void setFeedback(String feedback) {
        // Non-empty feedback fills parent_content, sets parent_id to "1" and parent_status to 2,
        // overwriting what setReply_comment_info stored if it ran first; null or empty feedback
        // changes no parent field.
        if (!TextUtils.isEmpty(feedback)) {
            this.parent_content = feedback;
            this.parent_id = "1";
            this.parent_status = 2;
        }
        this.feedback = feedback;
    }

    public void setFeedback_nickname(String feedback_nickname) {
        // Only a non-empty value replaces parent_nick_name, so an empty one keeps a name taken
        // from the reply comment.
        if (!TextUtils.isEmpty(feedback_nickname)) {
            this.parent_nick_name = feedback_nickname;
        }
        this.feedback_nickname = feedback_nickname;
    }

    public void setFeedback_headimage(String feedback_headimage) {
        // As with the nickname, an empty value leaves parent_portrait_url untouched.
        if (!TextUtils.isEmpty(feedback_headimage)) {
            this.parent_portrait_url = feedback_headimage;
        }
        this.feedback_headimage = feedback_headimage;
    }

}
