/*
 * Holds one category of local accounts together with its child list, and makes it Parcelable by
 * nesting NewsLocalNumberBean through typed list calls.
 */
package com.pribevan.xsb_news_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 地方号分类（分类名与该分类下的地方号）
 */
public class NewsMoreLocalNumberBean implements Parcelable {
    public String id;
    public String name;
    public String background_url;
    public List<NewsLocalNumberBean> place_number_child_dto;

    public NewsMoreLocalNumberBean() {
    }

    protected NewsMoreLocalNumberBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        background_url = in.readString();
        // createTypedArrayList uses the child CREATOR for each entry and pairs with
        // writeTypedList; a list written as null reads back as null.
        place_number_child_dto = in.createTypedArrayList(NewsLocalNumberBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(background_url);
        // Writes the size and then each child through the child's writeToParcel; this call must
        // stay at the same position as the read in the constructor.
        dest.writeTypedList(place_number_child_dto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsMoreLocalNumberBean> CREATOR = new Creator<NewsMoreLocalNumberBean>() {
        @Override
        public NewsMoreLocalNumberBean createFromParcel(Parcel in) {
            return new NewsMoreLocalNumberBean(in);
        }

        @Override
        public NewsMoreLocalNumberBean[] newArray(int size) {
            return new NewsMoreLocalNumberBean[size];
        }
    };
}
