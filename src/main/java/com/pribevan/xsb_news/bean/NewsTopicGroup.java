package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 专题的一个小组：小组 id、名称与小组内的新闻
 */
public class NewsTopicGroup implements Parcelable {
    public long group_id;
    public String group_name;
    public List<NewsBean> group_articles;

    public NewsTopicGroup() {
    }

    protected NewsTopicGroup(Parcel in) {
        group_id = in.readLong();
        group_name = in.readString();
        group_articles = in.createTypedArrayList(NewsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(group_id);
        dest.writeString(group_name);
        dest.writeTypedList(group_articles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsTopicGroup> CREATOR = new Creator<NewsTopicGroup>() {
        @Override
        public NewsTopicGroup createFromParcel(Parcel in) {
            return new NewsTopicGroup(in);
        }

        @Override
        public NewsTopicGroup[] newArray(int size) {
            return new NewsTopicGroup[size];
        }
    };
}
