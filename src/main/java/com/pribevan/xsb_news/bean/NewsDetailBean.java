/*
 * Extends NewsBean with the extra data a detail page uses (body, illustrations, related items,
 * topic data, video relations, attachments and share settings) and carries it through a Parcel.
 * The parcel constructor lets NewsBean read its part first, then reads this class's fields in
 * exactly the order writeToParcel writes them after super.writeToParcel, so the two methods must
 * change together. The nested Parcelable types NewsDetailBeanVideoAlbum and IllustrationBean
 * follow the same paired read/write pattern, and each list is rebuilt through its element type's
 * CREATOR.
 */
package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

/**
 * description :
 * 页面详情bean
 */
public class NewsDetailBean extends NewsBean {
    public String article_pic;
    public String source;
    public String author;
    public String content;
    public IllustrationBean illustration;
    public long read_count_config;
    public long like_count_config;
    public boolean liked;
    /**
     * album_image_list and hot_comments are not part of the parcel layout, so after a parcel round
     * trip they are null.
     */
    public List<NewsPhoto> album_image_list;
    //相关新闻列表
    public List<NewsBean> related_news;
    //相关专题列表
    public List<NewsBean> related_subjects;
    //专题集合
    public List<NewsTopicGroup> subject_groups;
    public String subject_focus_description;
    public String subject_focus_image;
    public String subject_pic;
    public String subject_focusl_url;
    public String live_url;
    /**
     * 1 是话题 其他则是新闻和直播
     */
    public int pageType;
    public List<String> content_js_list;
    public List<String> content_css_list;
    /**
     * Defaults to true for an instance from the no-arg constructor; it travels through the parcel
     * as one byte.
     */
    public boolean support_share = true;
    public List<NewsCommentBean> hot_comments;
    //详情对应文章下关联的视频列表
    public List<NewsDetailBeanVideoAlbum> article_video_rels;
    //稿件视频 相关信息
    public List<String> article_video_album;
    public long play_count;
    public String play_count_general;
    public String other_type;
    public String conabstract;
    //视频播放副标题
    public String subtitle;
    //视频播放 摘要
    public String type_play_conabstract;
    public List<IllustrationBean> head_illustration;
    public List<IllustrationBean> down_illustration;
    //附件列表
    public List<Appendix> documents;
    //话题跳转H5的URL字段
    public String subject_focus_url;
    //跳转分享卡片的URl
    public String card_url;

    /**
     * Video linked to the article; equals and hashCode use only id, so entries with the same id
     * count as one in equals-based lookups such as List.indexOf or a HashSet, and entries with
     * null ids are equal to each other.
     */
    public static class NewsDetailBeanVideoAlbum implements Parcelable {
//        id	是	number			视频id
//        channel_article_id	是	number			所属稿件id
//        video_url	是	string			视频地址
//        video_title	是	string			视频标题
//        audio_video_id	否	string			腾讯视频ID,有则点视频跳转腾讯播放
//        duration	是	number			时长(秒,可能为空)
//        comment_count	是	string			评论数
//        comment_count_general	是	string			评论数文字显示
        public String id;
        public String channel_article_id;
        public String video_url;
        public String video_title;
        public String audio_video_id;
        public long duration;
        public long comment_count;
        public String comment_count_general;
        /**
         * Defaults to 1 for the no-arg constructor; the parcel carries whatever value was set.
         */
        public int comment_level = 1;
        public long video_size;

        public NewsDetailBeanVideoAlbum() {
        }

        /**
         * Same order as writeToParcel: five strings, two longs, a string, an int, then a long.
         */
        protected NewsDetailBeanVideoAlbum(Parcel in) {
            id = in.readString();
            channel_article_id = in.readString();
            video_url = in.readString();
            video_title = in.readString();
            audio_video_id = in.readString();
            duration = in.readLong();
            comment_count = in.readLong();
            comment_count_general = in.readString();
            comment_level = in.readInt();
            video_size = in.readLong();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NewsDetailBeanVideoAlbum that = (NewsDetailBeanVideoAlbum) o;

            // Only id is compared; titles, URLs and counts are ignored.
            return id != null ? id.equals(that.id) : that.id == null;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: hashes only id, with 0 for a null id.
            return id != null ? id.hashCode() : 0;
        }

        public static final Parcelable.Creator<NewsDetailBeanVideoAlbum> CREATOR = new Parcelable.Creator<NewsDetailBeanVideoAlbum>() {
            @Override
            public NewsDetailBeanVideoAlbum createFromParcel(Parcel in) {
                return new NewsDetailBeanVideoAlbum(in);
            }

            @Override
            public NewsDetailBeanVideoAlbum[] newArray(int size) {
                return new NewsDetailBeanVideoAlbum[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(channel_article_id);
            dest.writeString(video_url);
            dest.writeString(video_title);
            dest.writeString(audio_video_id);
            dest.writeLong(duration);
            dest.writeLong(comment_count);
            dest.writeString(comment_count_general);
            dest.writeInt(comment_level);
            dest.writeLong(video_size);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsDetailBean() {
    }

    /**
     * Illustration entry used both for the single illustration field and in the head_illustration
     * and down_illustration lists.
     */
    public static class IllustrationBean implements Parcelable {

        public int id;
        public String name;
        public String image_url;
        public int type;
        public String relation_data;
        public int status;
        public int tenant_id;
        public String created_by;
        public long created_at;
        public String updated_by;
        public long updated_at;
        public boolean deleted;


        public IllustrationBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.image_url);
            dest.writeInt(this.type);
            dest.writeString(this.relation_data);
            dest.writeInt(this.status);
            dest.writeInt(this.tenant_id);
            dest.writeString(this.created_by);
            dest.writeLong(this.created_at);
            dest.writeString(this.updated_by);
            dest.writeLong(this.updated_at);
            // Booleans go as one byte, 1 for true and 0 for false; the reader treats any non-zero
            // byte as true.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the twelve fields in the order writeToParcel writes them: int, string, string,
         * int, string, int, int, string, long, string, long, byte.
         */
        protected IllustrationBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.image_url = in.readString();
            this.type = in.readInt();
            this.relation_data = in.readString();
            this.status = in.readInt();
            this.tenant_id = in.readInt();
            this.created_by = in.readString();
            this.created_at = in.readLong();
            this.updated_by = in.readString();
            this.updated_at = in.readLong();
            this.deleted = in.readByte() != 0;
        }

        public static final Parcelable.Creator<IllustrationBean> CREATOR = new Parcelable.Creator<IllustrationBean>() {
            @Override
            public IllustrationBean createFromParcel(Parcel source) {
                return new IllustrationBean(source);
            }

            @Override
            public IllustrationBean[] newArray(int size) {
                return new IllustrationBean[size];
            }
        };
    }

    /**
     * Rebuilds a detail bean through the protected parcel constructor.
     */
    public static final Parcelable.Creator<NewsDetailBean> CREATOR = new Parcelable.Creator<NewsDetailBean>() {
        @Override
        public NewsDetailBean createFromParcel(Parcel source) {
            return new NewsDetailBean(source);
        }

        @Override
        public NewsDetailBean[] newArray(int size) {
            return new NewsDetailBean[size];
        }
    };


    protected NewsDetailBean(Parcel parcel) {
        // NewsBean's part of the parcel comes first, mirroring super.writeToParcel; reading local
        // fields before it would shift every value.
        super(parcel);
        liked = parcel.readByte() != 0;
        article_pic = parcel.readString();
        source = parcel.readString();
        author = parcel.readString();
        content = parcel.readString();
        // readParcelable expects the class name that writeParcelable puts ahead of the data and
        // uses IllustrationBean's class loader to find its CREATOR; a null illustration comes back
        // null.
        illustration = parcel.readParcelable(IllustrationBean.class.getClassLoader());
        read_count_config = parcel.readLong();
        like_count_config = parcel.readLong();
        // Each typed list is rebuilt with its element type's CREATOR; a list written as null comes
        // back null and an empty list comes back empty.
        related_news = parcel.createTypedArrayList(NewsBean.CREATOR);
        related_subjects = parcel.createTypedArrayList(NewsBean.CREATOR);
        subject_groups = parcel.createTypedArrayList(NewsTopicGroup.CREATOR);
        subject_focus_description = parcel.readString();
        subject_focus_image = parcel.readString();
        subject_pic = parcel.readString();
        subject_focusl_url = parcel.readString();
        live_url = parcel.readString();
        pageType = parcel.readInt();
        // String lists follow the same rule: null stays null.
        content_js_list = parcel.createStringArrayList();
        content_css_list = parcel.createStringArrayList();
        // Read from the byte written for support_share, so a parceled bean keeps the sender's
        // value, not the true default.
        support_share = parcel.readByte() != 0;
        article_video_rels = parcel.createTypedArrayList(NewsDetailBeanVideoAlbum.CREATOR);
        article_video_album = parcel.createStringArrayList();
        play_count = parcel.readLong();
        play_count_general = parcel.readString();
        other_type = parcel.readString();
        conabstract = parcel.readString();
        subtitle = parcel.readString();
        type_play_conabstract = parcel.readString();
        // Both illustration lists use the same IllustrationBean CREATOR as the single illustration
        // above.
        head_illustration = parcel.createTypedArrayList(IllustrationBean.CREATOR);
        down_illustration = parcel.createTypedArrayList(IllustrationBean.CREATOR);
        documents = parcel.createTypedArrayList(Appendix.CREATOR);
        subject_focus_url = parcel.readString();
        card_url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(article_pic);
        dest.writeString(source);
        dest.writeString(author);
        dest.writeString(content);
        dest.writeParcelable(illustration, flags);
        dest.writeLong(read_count_config);
        dest.writeLong(like_count_config);
        // From here to the end, each write must match the read at the same position in the parcel
        // constructor.
        dest.writeTypedList(related_news);
        dest.writeTypedList(related_subjects);
        dest.writeTypedList(subject_groups);
        dest.writeString(subject_focus_description);
        dest.writeString(subject_focus_image);
        dest.writeString(subject_pic);
        dest.writeString(subject_focusl_url);
        dest.writeString(live_url);
        dest.writeInt(pageType);
        dest.writeStringList(content_js_list);
        dest.writeStringList(content_css_list);
        dest.writeByte((byte) (support_share ? 1 : 0));
        dest.writeTypedList(article_video_rels);
        dest.writeStringList(article_video_album);
        dest.writeLong(play_count);
        dest.writeString(play_count_general);
        dest.writeString(other_type);
        dest.writeString(conabstract);
        dest.writeString(subtitle);
        dest.writeString(type_play_conabstract);
        dest.writeTypedList(head_illustration);
        dest.writeTypedList(down_illustration);
        dest.writeTypedList(documents);
        dest.writeString(subject_focus_url);
        dest.writeString(card_url);
    }
}
