/*
 * Represents one news channel tab, used by the channel bar and the edit dialog. It can be
 * shallow-copied, passed between components as a Parcelable, and compared by id alone, so a list
 * lookup still finds a tab after its other fields change.
 */
package com.pribevan.xsb_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.commone.base.CloneableItem;

public class NewsTab implements Parcelable, CloneableItem {
    public String id;
    public String name;
    public String nav_type;
    public String nav_parameter;
    public boolean collapsed;//sfsz
    public boolean selected;//sfsd 对应媒体化的 menu_is_select字段

    public String code;
    public boolean enabled; //兼容媒体化 menu_enabled
    public String sort_number;// sortnumber
    public int tab_type; //tab_fixed = 1 固定的 tab 默认是不可删除的, 但可以设置是否隐藏在编辑频道中。
    public String share_url;//控制分享内容

    /**
     * 区县页使用的字段
     * 值传下去值
     */
    public String place_number_parent_name;

    public NewsTab() {
    }

    public NewsTab(String name) {
        this.name = name;
    }

    /**
     * Copies every field by reference through Object.clone. If cloning is refused, the exception
     * is printed and null is returned, so callers get null rather than an exception.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsTab newsTab = (NewsTab) o;
        // Tabs that both lack an id are equal, and a null id never matches a non-null one.
        // hashCode maps a null id to 0 to match this.
        if (id == null && newsTab.id == null) {
            return true;
        }
        if (id != null && newsTab.id != null) {
            return id.equals(newsTab.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Shows only name, nav_type, nav_parameter, collapsed and enabled; id and the remaining fields
     * are left out.
     */
    @Override
    public String toString() {
        return "NewsTab{" +
                "name='" + name + '\'' +
                ", nav_type='" + nav_type + '\'' +
                ", nav_parameter='" + nav_parameter + '\'' +
                ", collapsed=" + collapsed +
                ", enabled=" + enabled +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values in a fixed order, each boolean as one byte (1 for true, 0 for false).
     * The Parcel constructor reads them back in exactly this order, so adding or moving a field
     * must change both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nav_type);
        dest.writeString(this.nav_parameter);
        dest.writeByte(this.collapsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.code);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.sort_number);
        dest.writeInt(this.tab_type);
        dest.writeString(this.share_url);
        dest.writeString(this.place_number_parent_name);
    }

    protected NewsTab(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nav_type = in.readString();
        this.nav_parameter = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 written for booleans.
        this.collapsed = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.code = in.readString();
        this.enabled = in.readByte() != 0;
        this.sort_number = in.readString();
        this.tab_type = in.readInt();
        this.share_url = in.readString();
        this.place_number_parent_name = in.readString();
    }

    /**
     * Lets the platform rebuild tabs, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<NewsTab> CREATOR = new Creator<NewsTab>() {
        @Override
        public NewsTab createFromParcel(Parcel source) {
            return new NewsTab(source);
        }

        @Override
        public NewsTab[] newArray(int size) {
            return new NewsTab[size];
        }
    };
}
