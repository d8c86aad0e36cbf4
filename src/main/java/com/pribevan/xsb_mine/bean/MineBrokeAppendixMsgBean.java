/*
 * Describes one report attachment and flattens it through Parcel so it can go into Intents and
 * Bundles. Fields are written and read in one fixed order: fileType, url, coverUrl.
 */
package com.pribevan.xsb_mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报料的附件：图片（fileType 0）或视频
 */
public class MineBrokeAppendixMsgBean implements Parcelable {
    public int fileType;
    /** 图片或视频的地址 */
    public String url;
    /** 视频封面 */
    public String coverUrl;

    public MineBrokeAppendixMsgBean() {
    }

    protected MineBrokeAppendixMsgBean(Parcel in) {
        fileType = in.readInt();
        url = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileType);
        dest.writeString(url);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MineBrokeAppendixMsgBean> CREATOR = new Creator<MineBrokeAppendixMsgBean>() {
        @Override
        public MineBrokeAppendixMsgBean createFromParcel(Parcel in) {
            return new MineBrokeAppendixMsgBean(in);
        }

        @Override
        public MineBrokeAppendixMsgBean[] newArray(int size) {
            return new MineBrokeAppendixMsgBean[size];
        }
    };
}
