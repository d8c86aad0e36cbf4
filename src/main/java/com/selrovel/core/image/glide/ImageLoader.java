/*
 * Each overload hands its argument straight to Glide.with and returns Glide's RequestManager, so
 * the overload chosen decides which lifecycle Glide ties the loads to.
 */
package com.selrovel.core.image.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口（Glide）：ImageLoader.with(context).load(url).into(imageView)，
 * 请求跟随所给页面的生命周期。
 */
public class ImageLoader {

    /**
     * An application Context gets Glide's application-wide lifecycle, so its loads do not stop
     * with any page.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
