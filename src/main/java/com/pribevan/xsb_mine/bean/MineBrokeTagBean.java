/*
 * Parcelable holder for a report's two category tag names, so it can travel between screens in an
 * Intent or Bundle.
 */
package com.pribevan.xsb_mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报料的分类标签
 */
public class MineBrokeTagBean implements Parcelable {
    public String firstTagName;
    public String secondTagName;

    public MineBrokeTagBean() {
    }

    /**
     * Rebuilds the object from a parcel. It reads the two strings in the same order writeToParcel
     * writes them; swapping either side would mix up the two names.
     */
    protected MineBrokeTagBean(Parcel in) {
        firstTagName = in.readString();
        secondTagName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstTagName);
        dest.writeString(secondTagName);
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so the flags are 0.
        return 0;
    }

    /**
     * Factory Android uses to turn parcels back into objects and to create typed arrays.
     */
    public static final Creator<MineBrokeTagBean> CREATOR = new Creator<MineBrokeTagBean>() {
        @Override
        public MineBrokeTagBean createFromParcel(Parcel in) {
            return new MineBrokeTagBean(in);
        }

        @Override
        public MineBrokeTagBean[] newArray(int size) {
            return new MineBrokeTagBean[size];
        }
    };
}
