/*
 * Classifies a URL string as unknown, on-demand or live. Empty input is unknown; an rtmp or rtsp
 * scheme, or a path ending in .m3u8 or .flv, is live; anything else is on-demand. Scheme and path
 * are lower-cased first, so upper-case URLs match too.
 */
package com.pribevan.video;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 按地址判断视频类型：1 点播文件，2 直播流（rtmp、flv、m3u8）
 */
public class VideoUrlUtils {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_VOD = 1;
    public static final int TYPE_LIVE = 2;

    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) return TYPE_UNKNOWN;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.startsWith("rtmp") || scheme.startsWith("rtsp")) return TYPE_LIVE;
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".m3u8") || path.endsWith(".flv")) return TYPE_LIVE;
        return TYPE_VOD;
    }
}
