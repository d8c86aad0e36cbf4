/*
 * Loads images through the Glide-based ImageLoader: avatars are cropped into a circle, and plain
 * paths are shown unchanged.
 */
package com.pribevan.xsb_mine.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * 头像（圆形）与本地图片的加载
 */
public class AvatarLoader {
    public static void loadLocal(Context context, int resId, ImageView imageView) {
        // Local drawable by resource id, also cropped into a circle.
        ImageLoader.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** url 为空或加载失败时显示 placeholder */
    public static void loadUrl(Context context, String url, ImageView imageView, int placeholder) {
        // Glide shows placeholder while loading (placeholder), when the request fails (error) and
        // when url is null (fallback), so the view never stays blank.
        ImageLoader.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    /** 本地文件或网络图片，原样（不裁圆） */
    public static void load(Context context, String path, ImageView imageView) {
        ImageLoader.with(context).load(path).into(imageView);
    }
}
