/*
 * Starts image loads through ImageLoader.with(...), which returns Glide RequestBuilder chains,
 * both for ImageView targets and for cache files. The plain display overloads narrow down to one
 * method that sets a placeholder and error image, an optional listener and full disk caching
 * before loading into the view. The circle variants crop the bitmap to a circle, and
 * getImgPathFromCache fetches the image as a local file.
 */
package com.pribevan.xsb_news_common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.pribevan.xsb_news_common.R;
import com.selrovel.core.image.glide.ImageLoader;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * Glide 图片加载工具类
 */
public class GlideAppUtils {

    /**
     * 普通图片加载
     */
    public static RequestBuilder disPlay(Context context, String imgUrl, ImageView imageView) {
        // Uses the color_img_bg_line colour resource as both placeholder and error image.
        return disPlay(context, imgUrl, imageView, R.color.color_img_bg_line);
    }

    /**
     * 普通图片加载
     */
    public static RequestBuilder disPlay(Context context, String imgUrl, ImageView imageView, @DrawableRes int defaultPic) {
        return disPlay(context, imgUrl, imageView, null, defaultPic);
    }

    /**
     * 普通图片加载
     */
    public static RequestBuilder disPlay(Context context, String imgUrl, ImageView imageView, RequestListener<Drawable> requestListener, @DrawableRes int defaultPic) {
        // A null view starts no request and yields null rather than a builder.
        if (imageView == null) {
            return null;
        }
        RequestBuilder<Drawable> imageRequest = ImageLoader.with(context)
                .load(imgUrl);
        // A defaultPic of 0 means no placeholder or error image is set.
        if (defaultPic != 0) {
            imageRequest.placeholder(defaultPic).error(defaultPic);
        }
        if (requestListener != null) {
            imageRequest.listener(requestListener);
        }
        // DiskCacheStrategy.ALL keeps both the source data and the transformed image on disk.
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        return imageRequest;
    }

    /**
     * 功能 ：圆形图片加载
     */
    public static void disCirclePlay(String imgUrl, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageLoader.with(imageView.getContext())
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 功能 ：圆形图片加载
     */
    public static void disCirclePlay(String imgUrl, final ImageView imageView, @DrawableRes int defaultPic) {
        if (imageView == null) {
            return;
        }
        // Unlike disPlay, defaultPic is applied here without a zero check.
        ImageLoader.with(imageView.getContext())
                .load(imgUrl)
                .placeholder(defaultPic)
                .error(defaultPic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }


    public static String getImgPathFromCache(Context context, String url) {
        String result = null;
        FutureTarget<File> target = ImageLoader.with(context)
                .asFile()
                .load(url)
                .submit();
        // target.get() waits on the calling thread until Glide delivers the file. Any failure,
        // including interruption, is printed and leaves the result null.
        try {
            File imageFile = target.get();
            result = imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
