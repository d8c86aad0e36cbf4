/*
 * Parcelable pair of image URL and description, so photos can be passed in Bundles and Intents.
 * The Parcel constructor reads the fields back in the order writeToParcel writes them.
 */
package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图集里的一张图片及其说明
 */
public class NewsPhoto implements Parcelable {
    public String image_url;
    public String description;

    public NewsPhoto() {
    }

    /**
     * Read order must match writeToParcel, image_url then description; swapping either side would
     * exchange the two strings.
     */
    protected NewsPhoto(Parcel in) {
        image_url = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework uses CREATOR to rebuild single photos and to size arrays when
     * unparcelling.
     */
    public static final Creator<NewsPhoto> CREATOR = new Creator<NewsPhoto>() {
        @Override
        public NewsPhoto createFromParcel(Parcel source) {
            return new NewsPhoto(source);
        }

        @Override
        public NewsPhoto[] newArray(int size) {
            return new NewsPhoto[size];
        }
    };
}
