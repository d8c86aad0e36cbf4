/*
 * Immutable bundle of a video URL, the player prepared for it and its media source, built by
 * VideoManager.createPlayerHolder and used by its bind methods.
 */
package com.pribevan.video;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * 播放器持有器，包装
 *<ol>
 * <li>对应的视频链接</li>
 * <li>播放器实例</li>
 * <li>媒体源</li>
 * </ol>
 */
public class VideoPlayerHolder {
    public final String url;
    public final SimpleExoPlayer player;
    public final MediaSource mediaSource;

    public VideoPlayerHolder(String videoUrl,
                             SimpleExoPlayer player,
                             MediaSource mediaSource) {
        this.url = videoUrl;
        this.player = player;
        this.mediaSource = mediaSource;
    }

    /**
     * Same as the constructor; no argument is checked for null.
     */
    public static VideoPlayerHolder create(String videoUrl,
                                           SimpleExoPlayer player,
                                           MediaSource mediaSource) {
        return new VideoPlayerHolder(videoUrl, player, mediaSource);
    }

}
