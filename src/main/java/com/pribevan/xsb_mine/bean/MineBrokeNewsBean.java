/*
 * Describes one of the user's reports, with a nested Address, tag list and attachment list, and
 * makes the whole tree Parcelable. The Parcel constructor reads back what writeToParcel wrote,
 * field by field in the same order. Adding or reordering a field means changing both together, or
 * every later field reads the wrong bytes.
 */
package com.pribevan.xsb_mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的一条报料：内容、分类、地点、联系方式和附件
 */
public class MineBrokeNewsBean implements Parcelable {
    public String id;
    public String articleContent;
    /** 提交时间（毫秒），列表按它翻页 */
    public long postTime;
    public List<MineBrokeTagBean> tagList;
    public Address address;
    public String phoneNumber;
    /** 联系人或单位 */
    public String relatedName;
    public List<MineBrokeAppendixMsgBean> appendixMsg;

    /**
     * Address carries only its detail text and is parceled as its own object.
     */
    public static class Address implements Parcelable {
        public String detail;

        public Address() {
        }

        protected Address(Parcel in) {
            detail = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(detail);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }

    public MineBrokeNewsBean() {
    }

    protected MineBrokeNewsBean(Parcel in) {
        id = in.readString();
        articleContent = in.readString();
        postTime = in.readLong();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing tag
        // or attachment list stays null after the round trip.
        tagList = in.createTypedArrayList(MineBrokeTagBean.CREATOR);
        // readParcelable returns null for a null address, which writeParcelable records as a null
        // marker.
        address = in.readParcelable(Address.class.getClassLoader());
        phoneNumber = in.readString();
        relatedName = in.readString();
        appendixMsg = in.createTypedArrayList(MineBrokeAppendixMsgBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(articleContent);
        dest.writeLong(postTime);
        dest.writeTypedList(tagList);
        // writeParcelable stores the class name before the fields, which is why the reader passes
        // a class loader.
        dest.writeParcelable(address, flags);
        dest.writeString(phoneNumber);
        dest.writeString(relatedName);
        dest.writeTypedList(appendixMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MineBrokeNewsBean> CREATOR = new Creator<MineBrokeNewsBean>() {
        @Override
        public MineBrokeNewsBean createFromParcel(Parcel in) {
            return new MineBrokeNewsBean(in);
        }

        @Override
        public MineBrokeNewsBean[] newArray(int size) {
            return new MineBrokeNewsBean[size];
        }
    };
}
