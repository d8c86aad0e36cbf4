/*
 * Holds one community video entry and makes it Parcelable, so it can travel in an Intent or a
 * Bundle. writeToParcel and the Parcel constructor handle the fields in the same order, and
 * CREATOR rebuilds instances from that stream.
 */
package com.pribevan.xsb_news_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区视频
 */
public class CommunityVideoBean implements Parcelable {
    public String id;
    public String title;
    public String cover;//封面图
    public String video_url;
    public String url;
    public long like_count;
    public boolean is_like;
    public String sort_rank;//翻页游标

    public CommunityVideoBean() {
    }

    /**
     * Must read the fields in exactly the order that writeToParcel writes them; a new field has to
     * be added at the same place in both methods.
     */
    protected CommunityVideoBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        video_url = in.readString();
        url = in.readString();
        like_count = in.readLong();
        // is_like travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        is_like = in.readByte() != 0;
        sort_rank = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(video_url);
        dest.writeString(url);
        dest.writeLong(like_count);
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeString(sort_rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to create
     * instances and arrays.
     */
    public static final Creator<CommunityVideoBean> CREATOR = new Creator<CommunityVideoBean>() {
        @Override
        public CommunityVideoBean createFromParcel(Parcel in) {
            return new CommunityVideoBean(in);
        }

        @Override
        public CommunityVideoBean[] newArray(int size) {
            return new CommunityVideoBean[size];
        }
    };
}
