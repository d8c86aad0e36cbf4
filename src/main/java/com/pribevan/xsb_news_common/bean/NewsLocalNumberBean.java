/*
 * Holds one local account's profile along with the attention and push flags, and makes it
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them, and
 * CREATOR builds instances and arrays for the framework.
 */
package com.pribevan.xsb_news_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地方号（本地号）
 */
public class NewsLocalNumberBean implements Parcelable {
    public String id;
    public String name;
    public String synopsis;//简介
    public String url;
    public String local_url;//地方号头像
    public String background_url;
    public String share_url;
    public String related_channel_id;
    public boolean attention;//是否关注
    public boolean push;//是否接收推送

    public NewsLocalNumberBean() {
    }

    /**
     * Reads in the same order as writeToParcel, eight strings and then the two flags; changing one
     * side without the other breaks the round trip.
     */
    protected NewsLocalNumberBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        synopsis = in.readString();
        url = in.readString();
        local_url = in.readString();
        background_url = in.readString();
        share_url = in.readString();
        related_channel_id = in.readString();
        // Each boolean is one byte, where nonzero means true, matching the 1 or 0 written by
        // writeToParcel.
        attention = in.readByte() != 0;
        push = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(synopsis);
        dest.writeString(url);
        dest.writeString(local_url);
        dest.writeString(background_url);
        dest.writeString(share_url);
        dest.writeString(related_channel_id);
        dest.writeByte((byte) (attention ? 1 : 0));
        dest.writeByte((byte) (push ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * NewsMoreLocalNumberBean also uses this field to read its list of these beans back from a
     * Parcel.
     */
    public static final Creator<NewsLocalNumberBean> CREATOR = new Creator<NewsLocalNumberBean>() {
        @Override
        public NewsLocalNumberBean createFromParcel(Parcel in) {
            return new NewsLocalNumberBean(in);
        }

        @Override
        public NewsLocalNumberBean[] newArray(int size) {
            return new NewsLocalNumberBean[size];
        }
    };
}
