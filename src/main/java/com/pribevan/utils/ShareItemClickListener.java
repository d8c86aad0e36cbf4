/*
 * Handles a tap on a platform in the top row of the share dialog. It guards against double taps,
 * maps the tapped icon to a platform and tags the shared link with an image location parameter. It
 * then takes one of three paths: share the card image loaded with Glide, share a WeChat mini
 * program from a background thread, or hand off to ShareUtils.shareToPlatform. Its package-private
 * fields are read by ShareCardImageCallback when the card image arrives.
 */
package com.pribevan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

final class ShareItemClickListener implements XSBBottomDialog.OnDialogItemClickListener<XSBBottomGridDialog.GridItem> {
    /**
     * Mutated in onItemClick; the dialog's bottom row uses the same instance, so a tagged link is
     * seen there too.
     */
    final UMengToolsInit.ShareBean shareBean;
    final ShareDialog shareDialog;
    final Activity activity;
    final ShareUtils.ShareCallback callback;
    final UMengShareSimpleListener listener;//分享监听
    final NewsDetailBean newsDetail;

    ShareItemClickListener(UMengToolsInit.ShareBean shareBean, ShareDialog shareDialog, Activity activity, ShareUtils.ShareCallback callback,
                                  UMengShareSimpleListener listener, NewsDetailBean newsDetail) {
        this.shareBean = shareBean;
        this.shareDialog = shareDialog;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
        this.newsDetail=newsDetail;
    }

    @Override
    public void onItemClick(View itemView, XSBBottomGridDialog.GridItem item, int poi, XSBBottomDialog dialog) {
        if (ClickTracker.isDoubleClick()) return;//防止重复点击
        // Null for the copy-link icon or any icon that ShareUtils.getPlatformTypeByIcon does not
        // match.
        PlatformType platformType = ShareUtils.getPlatformTypeByIcon(item.iconRes);
        // The parameter is appended only when absent, so repeated taps do not add it twice; a link
        // ending in ?id=5 becomes one ending in ?id=5&newsList_ImgLocation= followed by the
        // configured integer. An empty link is left unchanged.
        if (!TextUtils.isEmpty(shareBean.link) && Uri.parse(shareBean.link).getQueryParameter("newsList_ImgLocation") == null) {
            int requestImgLocation = XSBCoreApplication.getInstance().getResources().getInteger(R.integer.news_listType_singlePicType);
            //链接追加图片位置参数
            Uri uri = Uri.parse(shareBean.link);
            shareBean.link = uri.buildUpon().
                    appendQueryParameter("newsList_ImgLocation", String.valueOf(requestImgLocation))
                    .build().toString();
        }
        // Card mode returns here, so the mini program and plain share paths are skipped; the share
        // itself happens later in ShareCardImageCallback.
        if (shareDialog.isShareCard()) {//分享请求网络图片卡片样式
            ImageLoader.with(activity)
                  .asBitmap()
                  .load(shareDialog.getCardImgUrl())
                  .into(new ShareCardImageCallback(this,platformType,dialog,poi));
            return;
        }

        //小程序开关打开时，微信好友分享走小程序
        if (newsDetail != null && platformType == PlatformType.WEIXIN &&
                activity.getResources().getInteger(R.integer.mini_program_switch) == 1) {
            // submit().get() blocks until the image file is downloaded, so the work runs on a new
            // thread and shareMiniProgram is called from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        File file = ImageLoader.with(activity)
                                .downloadOnly()
                                .load(shareBean.imgUrl)
                                .submit().get();
                        if (file != null && file.exists()) {
                            bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Covers a failed download, a missing file and an undecodable file, so the
                    // mini program always gets a thumbnail.
                    if (bitmap == null) {
                        //异常时 使用默认图片
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
                    }
                    ShareUtils.shareMiniProgram(activity, bitmap, newsDetail, shareBean, callback, listener, platformType);
                }
            }).start();
            return;
        }
        ShareUtils.shareToPlatform(dialog, poi, newsDetail, listener, callback, platformType, activity, shareBean);
    }
}
