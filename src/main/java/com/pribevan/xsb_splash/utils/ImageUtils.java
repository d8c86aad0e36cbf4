/*
 * Loads an ad image into an ImageView through the app's Glide-based ImageLoader, with full disk
 * caching and an optional placeholder.
 */
package com.pribevan.xsb_splash.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * 启动页图片加载
 */
public class ImageUtils {

    /**
     * 加载广告图，placeholder 为 0 时不设占位图；结果交给 listener
     */
    @SuppressWarnings("unchecked")
    public static void loadADImage(Context context, String url, ImageView imageView, int placeholder, RequestListener listener) {
        // DiskCacheStrategy.ALL caches both the downloaded original and the decoded result, so a
        // repeated splash can load from disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // 0 means no placeholder resource, so the option is set only for a non-zero id.
        if (placeholder != 0) options = options.placeholder(placeholder);
        ImageLoader.with(context).load(url).apply(options).listener(listener).into(imageView);
    }
}
