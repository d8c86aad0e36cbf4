/*
 * Hands each download link to the system as an ACTION_VIEW intent started from the screen's
 * context.
 */
package com.pribevan.web.weblistener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.pribevan.mvp.view.IBaseView;

/**
 * 网页里的下载链接交给系统（浏览器或下载管理）打开
 */
public class WebDownloadListener implements DownloadListener {
    private final IBaseView v;

    private WebDownloadListener(IBaseView v) {
        this.v = v;
    }

    public static WebDownloadListener create(IBaseView v) {
        return new WebDownloadListener(v);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = v == null ? null : v.getMyContext();
        // Without a screen or context the download is skipped.
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the system throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can open the link, the ActivityNotFoundException is swallowed and nothing
            // happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
