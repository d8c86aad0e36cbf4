/*
 * Gives the listen tests an IPlayerBean made of five final strings, parcelled in declaration order
 * so that CREATOR rebuilds an item with the same values; urlByIndex always returns null.
 */
package cn.torvavel.news.listen;

import android.os.Parcel;
import android.os.Parcelable;

/** A playable row as the news lists give it, for the listen tests. */
class ListenItem implements IPlayerBean {
    final String id;
    final String title;
    final String audioUrl;
    final String routerUrl;
    final String channelId;

    ListenItem(String id, String title, String audioUrl, String routerUrl, String channelId) {
        this.id = id;
        this.title = title;
        this.audioUrl = audioUrl;
        this.routerUrl = routerUrl;
        this.channelId = channelId;
    }

    @Override public String getRouterUrl() { return routerUrl; }
    @Override public String getId() { return id; }
    @Override public String getList_title() { return title; }
    @Override public String getAudio_url() { return audioUrl; }
    @Override public String urlByIndex() { return null; }
    @Override public String getChannel_id() { return channelId; }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel; swapping two lines would
        // silently shuffle the fields.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(audioUrl);
        dest.writeString(routerUrl);
        dest.writeString(channelId);
    }

    public static final Parcelable.Creator<ListenItem> CREATOR = new Parcelable.Creator<ListenItem>() {
        @Override
        public ListenItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads fill id, title, audioUrl,
            // routerUrl and channelId in the order they were written.
            return new ListenItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ListenItem[] newArray(int size) {
            return new ListenItem[size];
        }
    };
}
