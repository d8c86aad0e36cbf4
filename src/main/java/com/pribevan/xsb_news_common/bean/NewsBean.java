/*
 * Carries one news list entry as public fields that callers read and write directly: article,
 * media, channel, counter, live and image-size data. It moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move every field in one fixed order, and
 * nested NewsBean lists are rebuilt through the same CREATOR. As an IPlayerBean it gives the audio
 * player its audio url, id, list title, channel id, first list picture and a voice detail route
 * built from id and channel_id. A static helper turns string width and height values into a
 * height-to-width ratio.
 */
package com.pribevan.xsb_news_common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.torvavel.news.listen.IPlayerBean;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;

import java.util.List;

public class NewsBean implements Parcelable, IPlayerBean {
    public List<NewsBean> banner_list;//轮播数据
    public String customImgWidth;//设置默认宽
    public String customImgHeight;//设置默认高
    public List<NewsLocalNumberBean> channel_children;//本地号列表
    public List<NewsMoreLocalNumberBean> local_number_classifications;//更多号 分类列表
    public String share_url;
    public long video_duration;//视频时长(毫秒)
    public long video_size;//视频 大小(字节)
    public String video_url;//视频播放地址
    public String audio_url;//音频播放地址
    public String id;//新闻id
    public String source_channel_id;//新闻来源的真实频道id
    public String doc_title;//文章标题
    public String summary;//摘要
    public String subtitle;//副标题
    public List<String> list_pics;//列表展示图片
    public String banner_icon;//广告图标
    public String banner_url;//跳转地址
    public int banner_type;//广告类别 1-广告 2-图片
    public String title;//广告标题
    public String list_tag;//置顶新闻，性质为"置顶"; 热点新闻，性质为"热点文章"
    public String web_link;//URL 外链地址
    public int doc_type;//文档类型
    public int list_type;//展示类型
    public int fixed_number;//要闻数量
    public int comment_level;//文章权限
    public String channel_id;//频道id
    public String channel_name;//真实频道名称
    public String channel_code;//频道code
    public String category_code;//频道code
    /**
     * In beans made by the no-arg constructor, read_count, comment_count and like_count start at
     * -1, as do activity_status, live_status and live_show_type; the Parcel constructor replaces
     * them with whatever value was written.
     */
    public long read_count = -1;//访客数
    public long comment_count = -1;//评论数
    public long like_count = -1;//点赞数
    public long activity_start;//直播开始时间
    public long activity_end;//直播结束时间
    public int activity_status = -1;//直播报名状态
    public int live_status = -1;//直播状态
    public boolean like_enabled;//是否点赞过
    public String original_id;//转载id
    public String tenant_id;//站点id
    public String src_metadata_id;//源稿件id
    public String remark;//副标题
    public long published_at;//发布时间
    public String channel_url;//频道绝对地址
    public String sort_number;//排序
    public List<NewsBean> column_news_list;//组图新闻数据
    public List<CommunityVideoBean> video_news_list;
    public String read_count_general;
    public String like_count_general;
    public String comment_count_general;
    public String activity_register_count;
    public String place_number_name;
    public String live_notice;
    public String url;
    public int mark_read;//1 已读 0未读
    public boolean followed;//关注状态
    public int video_pos;//客户端视频缓存位置
    public List<NewsLocalNumberBean> recommend_list;//本地号，推荐列表查看更多
    public int live_show_type = -1;//直播风格  1竖排，0-横排
    public boolean vr;
    public boolean cycle_carousel;//文章支持轮播

    public String mlf_id;//组图新闻的组图id
    public String list_title;//组图新闻的标题

    public String getListTag() {
        return list_tag;
    }

    public long group_Id;
    public int voicePlayingStatus;//音频播放状态 1 正在暂停 2 正在播放 0未播放
    public boolean isUseSelfChannelId;//是否使用自身的频道id

    public String group_name;
    public String carousel_img_width;//自定义轮播图宽度
    public String carousel_img_height;//自定义轮播图高度
    public String header_img_width;//自定义头图宽度
    public String header_img_height;//自定义头图高度
    public String img_width;//自定义列表图宽度
    public String img_height;//自定义列表图高度

    @Override
    public String getAudio_url() {
        return audio_url;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Rebuilds beans through the Parcel constructor; banner_list and column_news_list are read
     * with this same creator, so nested NewsBean lists are restored recursively.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public NewsBean() {
    }

    /**
     * Sets only list_type and list_title and leaves every other field at its default, including
     * the -1 counters and statuses.
     */
    public NewsBean(int list_type, String list_title) {
        this.list_type = list_type;
        this.list_title = list_title;
    }

    /**
     * The order of writes is the parcel format. Each call here needs a read of the same type at
     * the same position in NewsBean(Parcel), or every later field is read from the wrong bytes. A
     * new field needs a write here and a matching read there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.banner_icon);
        dest.writeInt(this.banner_type);
        dest.writeString(this.banner_url);
        dest.writeString(this.title);
        // A null list is written as a length of -1, so createTypedArrayList gives null back rather
        // than an empty list; the same holds for writeStringList below.
        dest.writeTypedList(this.banner_list);
        dest.writeString(this.customImgWidth);
        dest.writeString(this.customImgHeight);
        dest.writeTypedList(this.channel_children);
        dest.writeTypedList(this.local_number_classifications);
        dest.writeString(this.share_url);
        dest.writeLong(this.video_duration);
        dest.writeLong(this.video_size);
        dest.writeString(this.video_url);
        dest.writeString(this.id);
        dest.writeString(this.mlf_id);
        dest.writeString(this.list_title);
        dest.writeStringList(this.list_pics);
        dest.writeString(this.list_tag);
        dest.writeInt(this.list_type);
        dest.writeInt(this.doc_type);
        dest.writeString(this.url);
        dest.writeInt(this.fixed_number);
        dest.writeString(this.original_id);
        dest.writeString(this.src_metadata_id);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.like_enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.comment_level);
        dest.writeString(this.channel_id);
        dest.writeString(this.channel_name);
        dest.writeString(this.channel_code);
        dest.writeString(this.category_code);
        dest.writeString(this.channel_url);
        dest.writeString(this.source_channel_id);
        dest.writeString(this.doc_title);
        dest.writeString(this.summary);
        dest.writeString(this.web_link);
        dest.writeString(this.sort_number);
        dest.writeLong(this.published_at);
        dest.writeString(this.tenant_id);
        dest.writeLong(this.read_count);
        dest.writeLong(this.comment_count);
        dest.writeLong(this.like_count);
        dest.writeLong(this.activity_start);
        dest.writeLong(this.activity_end);
        dest.writeInt(this.activity_status);
        dest.writeInt(this.live_status);
        dest.writeString(this.subtitle);
        dest.writeString(this.remark);
        dest.writeTypedList(this.column_news_list);
        dest.writeTypedList(this.video_news_list);
        dest.writeString(this.read_count_general);
        dest.writeString(this.like_count_general);
        dest.writeString(this.comment_count_general);
        dest.writeString(this.activity_register_count);
        dest.writeString(this.place_number_name);
        dest.writeString(this.live_notice);
        dest.writeInt(this.mark_read);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.video_pos);
        dest.writeTypedList(this.recommend_list);
        dest.writeInt(this.live_show_type);
        dest.writeByte(this.vr ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cycle_carousel ? (byte) 1 : (byte) 0);
        dest.writeString(this.audio_url);
        dest.writeInt(this.voicePlayingStatus);
        dest.writeByte(this.isUseSelfChannelId ? (byte) 1 : (byte) 0);
        dest.writeString(this.carousel_img_width);
        dest.writeString(this.img_width);
        dest.writeString(this.header_img_width);
        dest.writeString(this.carousel_img_height);
        dest.writeString(this.img_height);
        dest.writeString(this.header_img_height);
        dest.writeString(this.group_name);
        // group_Id is the last value written and must stay the last one read.
        dest.writeLong(this.group_Id);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Two swapped reads of the same
     * type, such as channel_name and channel_code, would not fail but would silently exchange
     * values.
     */
    protected NewsBean(Parcel in) {
        this.banner_icon = in.readString();
        this.banner_type = in.readInt();
        this.banner_url = in.readString();
        this.title = in.readString();
        this.banner_list = in.createTypedArrayList(NewsBean.CREATOR);
        this.customImgWidth = in.readString();
        this.customImgHeight = in.readString();
        this.channel_children = in.createTypedArrayList(NewsLocalNumberBean.CREATOR);
        this.local_number_classifications = in.createTypedArrayList(NewsMoreLocalNumberBean.CREATOR);
        this.share_url = in.readString();
        this.video_duration = in.readLong();
        this.video_size = in.readLong();
        this.video_url = in.readString();
        this.id = in.readString();
        this.mlf_id = in.readString();
        this.list_title = in.readString();
        this.list_pics = in.createStringArrayList();
        this.list_tag = in.readString();
        this.list_type = in.readInt();
        this.doc_type = in.readInt();
        this.url = in.readString();
        this.fixed_number = in.readInt();
        this.original_id = in.readString();
        this.src_metadata_id = in.readString();
        this.like_enabled = in.readByte() != 0;
        this.comment_level = in.readInt();
        this.channel_id = in.readString();
        this.channel_name = in.readString();
        this.channel_code = in.readString();
        this.category_code = in.readString();
        this.channel_url = in.readString();
        this.source_channel_id = in.readString();
        this.doc_title = in.readString();
        this.summary = in.readString();
        this.web_link = in.readString();
        this.sort_number = in.readString();
        this.published_at = in.readLong();
        this.tenant_id = in.readString();
        this.read_count = in.readLong();
        this.comment_count = in.readLong();
        this.like_count = in.readLong();
        this.activity_start = in.readLong();
        this.activity_end = in.readLong();
        this.activity_status = in.readInt();
        this.live_status = in.readInt();
        this.subtitle = in.readString();
        this.remark = in.readString();
        this.column_news_list = in.createTypedArrayList(NewsBean.CREATOR);
        this.video_news_list = in.createTypedArrayList(CommunityVideoBean.CREATOR);
        this.read_count_general = in.readString();
        this.like_count_general = in.readString();
        this.comment_count_general = in.readString();
        this.activity_register_count = in.readString();
        this.place_number_name = in.readString();
        this.live_notice = in.readString();
        this.mark_read = in.readInt();
        this.followed = in.readByte() != 0;
        this.video_pos = in.readInt();
        // Each list must be read with the creator of the element type written, here
        // NewsLocalNumberBean as for channel_children.
        this.recommend_list = in.createTypedArrayList(NewsLocalNumberBean.CREATOR);
        this.live_show_type = in.readInt();
        this.vr = in.readByte() != 0;
        this.cycle_carousel = in.readByte() != 0;
        this.audio_url = in.readString();
        this.voicePlayingStatus = in.readInt();
        this.isUseSelfChannelId = in.readByte() != 0;
        this.carousel_img_width = in.readString();
        this.img_width = in.readString();
        this.header_img_width = in.readString();
        this.carousel_img_height = in.readString();
        this.img_height = in.readString();
        this.header_img_height = in.readString();
        this.group_name = in.readString();
        this.group_Id = in.readLong();
    }


    /**
     * 图片url
     */
    public String getImagePic() {
        // Returns the first list picture, or null when list_pics is null or empty.
        if (list_pics == null) {
            return null;
        }

        if (list_pics.size() == 0) {
            return null;
        }
        return list_pics.get(0);

    }

    public String getListTitle() {
        return list_title;
    }

    /**
     * No special objects such as file descriptors are flagged for this parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取图片高宽比例
     */
    public static float getHeightWidthProportion(String width, String height) {
        // -1 is returned when either string is null or empty, or when parsing throws, for example
        // for a width of "abc".
        float proportion = -1;
        try {
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                float w = Float.parseFloat(width);
                float h = Float.parseFloat(height);
                // Rounds to four decimals. Width "1080" and height "720" give 720/1080 =
                // 0.6666667, times 10000 is 6666.667, rounded to 6667 and divided back to 0.6667.
                // The float cast before dividing by 10000 keeps this from being an integer
                // division.
                proportion = (float) Math.round((h / w) * 10000) / 10000;//保留四位小数
            }
        } catch (Exception ignored) {
        }
        return proportion;
    }

    @Override
    public String urlByIndex() {
        // Satisfies IPlayerBean with the same first-picture rule as getImagePic: null for a null
        // or empty list.
        if (list_pics == null) {
            return null;
        }
        if (list_pics.size() == 0) {
            return null;
        }
        return list_pics.get(0);
    }

    @Override
    public String getRouterUrl() {
        // Appends id and channel_id to the route string resource as query parameters, unencoded,
        // with a null value becoming empty. For example, id "12" with channel_id null gives the
        // route followed by "?id=12&from_channel=".
        String uri = XSBCoreApplication.getInstance().getResources().getString(R.string.NewsVoiceDetailActivity)
                + "?"
                + "id=" + (id == null ? "" : id)
                + "&"
                + "from_channel=" + (channel_id == null ? "" : channel_id);
        return uri;
    }

    @Override
    public String getList_title() {
        return list_title;
    }

    @Override
    public String toString() {
        // Prints only the fixed prefix followed by url, e.g. "NewsBean{}null" when url is unset.
        return "NewsBean{}" + url;
    }



    @Override
    public String getChannel_id() {
        return channel_id;
    }
}
