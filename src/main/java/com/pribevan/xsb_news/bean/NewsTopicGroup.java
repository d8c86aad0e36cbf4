/*
 * Parcelable topic group holding an id, a name and a typed list of NewsBean articles. Reads in the
 * Parcel constructor mirror writeToParcel field for field, and the article list relies on
 * NewsBean's own CREATOR.
 */
package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 专题下的一个小组：组名和组内新闻
 */
public class NewsTopicGroup implements Parcelable {
    public String group_id;
    public String group_name;
    public List<NewsBean> group_articles;

    public NewsTopicGroup() {
    }

    protected NewsTopicGroup(Parcel in) {
        group_id = in.readString();
        group_name = in.readString();
        // createTypedArrayList rebuilds each article with NewsBean.CREATOR; it pairs with
        // writeTypedList below, and a null list written there comes back as null.
        group_articles = in.createTypedArrayList(NewsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_id);
        dest.writeString(group_name);
        // Must stay the last write, matching the read order, so the two strings are read before
        // the list.
        dest.writeTypedList(group_articles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsTopicGroup> CREATOR = new Creator<NewsTopicGroup>() {
        @Override
        public NewsTopicGroup createFromParcel(Parcel source) {
            return new NewsTopicGroup(source);
        }

        @Override
        public NewsTopicGroup[] newArray(int size) {
            return new NewsTopicGroup[size];
        }
    };
}
