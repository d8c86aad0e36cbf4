/*
 * Describes one playable item as a Parcelable, with its audio URL, title, id, channel and routing
 * address.
 */
package cn.torvavel.news.listen;

import android.os.Parcelable;

public interface IPlayerBean extends Parcelable {
    String getRouterUrl();

    String getId();

    String getList_title();

    String getAudio_url();

    String urlByIndex();

    String getChannel_id();

}
