/*
 * Response for a news channel's article list. It holds the channel, its child channels or regions,
 * the articles, the navigation tabs, a last-page flag and several extra lists, and it can be
 * passed between components as a Parcelable. Only six fields are written to and read from a
 * Parcel, in a fixed order that writeToParcel and the Parcel constructor share.
 */
package com.pribevan.xsb_news.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsBeanBanner;
import com.pribevan.xsb_news.bean.NewsSearchServiceItemBean;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;

import java.util.List;

/**
 * <p>desc 获取新闻分类下文章列表Response</p>
 */
@SuppressWarnings("ALL")
public class NewsListResponse extends BaseResponse implements Parcelable {
    public NewsTab channel;//当前栏目的信息
    public List<NewsLocalNumberBean> channel_children;//当前栏目下级栏目或地区

    public List<NewsBean> article_list;//文章列表
    public List<NewsTab> app_nav;//app导航栏
    public String time_stamp;
    public boolean end;//是否为末尾页

    //服务
    public List<NewsSearchServiceItemBean> web_link_list;
    public List<NewsBeanBanner> focus_list;
    public List<NewsLocalNumberBean> recommend_list;
    public List<NewsMoreLocalNumberBean> local_number_classfication_names;

    public NewsListResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone misaligns every
     * later read.
     */
    protected NewsListResponse(Parcel in) {
        channel = in.readParcelable(NewsTab.class.getClassLoader());
        channel_children = in.createTypedArrayList(NewsLocalNumberBean.CREATOR);
        article_list = in.createTypedArrayList(NewsBean.CREATOR);
        app_nav = in.createTypedArrayList(NewsTab.CREATOR);
        time_stamp = in.readString();
        // The boolean travels as one byte, and any non-zero value means true.
        end = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * web_link_list, focus_list, recommend_list and local_number_classfication_names are not
     * written, so a copy rebuilt from a Parcel has them null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(channel, flags);
        dest.writeTypedList(channel_children);
        dest.writeTypedList(article_list);
        dest.writeTypedList(app_nav);
        dest.writeString(time_stamp);
        dest.writeByte((byte) (end ? 1 : 0));
    }

    /**
     * Android uses this to rebuild instances and arrays when unparceling.
     */
    public static final Creator<NewsListResponse> CREATOR = new Creator<NewsListResponse>() {
        @Override
        public NewsListResponse createFromParcel(Parcel in) {
            return new NewsListResponse(in);
        }

        @Override
        public NewsListResponse[] newArray(int size) {
            return new NewsListResponse[size];
        }
    };

}
