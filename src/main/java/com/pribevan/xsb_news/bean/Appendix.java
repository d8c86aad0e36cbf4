/*
 * Attachment record for a news item, with id, name, size, file address and content type, that can
 * be passed through an Android Parcel.
 */
package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description :      新闻资源中的附件bean
 */
public class Appendix implements Parcelable {
    //附件Id
    public int id;
    //附件名称
    public String name;
    //附件文件大小
    public long size;
    //附件地址
    public String file_url;
    //附件 Content_Type
    public String file_type;

    public Appendix() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, long, string,
     * string); changing one side without the other shifts every later field.
     */
    protected Appendix(Parcel in) {
        id = in.readInt();
        name = in.readString();
        size = in.readLong();
        file_url = in.readString();
        file_type = in.readString();
    }

    public static final Creator<Appendix> CREATOR = new Creator<Appendix>() {
        @Override
        public Appendix createFromParcel(Parcel in) {
            return new Appendix(in);
        }

        @Override
        public Appendix[] newArray(int size) {
            return new Appendix[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(file_url);
        dest.writeString(file_type);
    }
}
