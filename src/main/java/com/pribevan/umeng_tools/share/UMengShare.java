/*
 * Two share payload builders on top of UMengShareBuilder: ImageBuilder shares a single image, and
 * LinkBuilder extends it to share a web page with that image as its thumbnail. Each setter returns
 * its own builder type so calls can chain, and share on the base class then calls withMedia to
 * attach the payload.
 */
package com.pribevan.umeng_tools.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.builder.UMengShareBuilder;
import com.pribevan.umeng_tools.share.listener.UMengShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：图片（ImageBuilder）与链接（LinkBuilder）
 */
public class UMengShare {

    /**
     * 分享一张图片：位图、网络图片地址或本地资源
     */
    public static class ImageBuilder extends UMengShareBuilder {
        /**
         * Null when no image was given; ImageBuilder then attaches nothing and LinkBuilder sets no
         * thumbnail.
         */
        protected UMImage image;

        public ImageBuilder(Activity activity) {
            super(activity);
        }

        public ImageBuilder image(Bitmap bitmap) {
            // A null bitmap or URL clears the image instead of wrapping null.
            image = bitmap == null ? null : new UMImage(activity, bitmap);
            return this;
        }

        public ImageBuilder image(String url) {
            image = url == null ? null : new UMImage(activity, url);
            return this;
        }

        public ImageBuilder image(int resId) {
            image = new UMImage(activity, resId);
            return this;
        }

        /**
         * Overridden only to narrow the return type, so image or link setters can follow in the
         * same chain.
         */
        @Override
        public ImageBuilder platform(PlatformType platform) {
            super.platform(platform);
            return this;
        }

        @Override
        public ImageBuilder callback(UMengShareListener listener) {
            super.callback(listener);
            return this;
        }

        @Override
        protected void withMedia(ShareAction action) {
            if (image != null) action.withMedia(image);
        }
    }

    /**
     * 分享一个链接：地址、标题、摘要，图片作缩略图
     */
    public static class LinkBuilder extends ImageBuilder {
        private String url;
        private String title;
        private String description;

        public LinkBuilder(Activity activity) {
            super(activity);
        }

        public LinkBuilder url(String url) {
            this.url = url;
            return this;
        }

        public LinkBuilder title(String title) {
            this.title = title;
            return this;
        }

        public LinkBuilder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        protected void withMedia(ShareAction action) {
            // url, title and description go in exactly as set, even when they were never set.
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(description);
            if (image != null) web.setThumb(image);
            action.withMedia(web);
        }
    }
}
