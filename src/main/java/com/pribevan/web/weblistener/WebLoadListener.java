/*
 * Drives a screen's loading UI across one page load: onPageStarted clears the error flag and shows
 * the progress bar, either onReceivedError overload sets the flag, and onPageFinished hides the
 * bar, dismisses the loading view as failed or succeeded and passes a non-empty title to an
 * IWebView host. shouldOverrideUrlLoading decides which links leave the WebView.
 */
package com.pribevan.web.weblistener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.IProgressWebView;
import com.pribevan.web.IWebView;

/**
 * 网页加载监听：开始时显示进度条，结束时收起加载视图（出错时显示错误视图）并回传标题；
 * 非 http(s) 链接交给应用内路由打开，正文（html）里的链接也一律由路由打开。
 */
public class WebLoadListener extends WebViewClient {
    private final IBaseView v;
    /**
     * When true, even http(s) links are routed out instead of loading in place.
     */
    private final boolean isHtml;
    /** 本次加载是否出错，出错后结束时显示错误视图 */
    public boolean hasError;

    private WebLoadListener(IBaseView v, boolean isHtml) {
        this.v = v;
        this.isHtml = isHtml;
    }

    public static WebLoadListener create(IBaseView v, boolean isHtml) {
        return new WebLoadListener(v, isHtml);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset per load so an error on an earlier page does not mark this one failed.
        hasError = false;
        ProgressBar bar = v instanceof IProgressWebView ? ((IProgressWebView) v).getProgressBar() : null;
        if (bar != null) bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (v == null) return;
        ProgressBar bar = v instanceof IProgressWebView ? ((IProgressWebView) v).getProgressBar() : null;
        if (bar != null) bar.setVisibility(View.GONE);
        if (hasError) {
            v.disMissProgressError("加载失败", 404);
        } else {
            v.disMissProgress();
        }
        if (v instanceof IWebView && view instanceof BaseWebView && !TextUtils.isEmpty(view.getTitle())) {
            ((IWebView) v).onLoadUrlTitle((BaseWebView) view, view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures count, so a failing image or script still lets the page finish
        // as loaded; a null request is treated as main frame.
        if (request == null || request.isForMainFrame()) hasError = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older overload carries no frame information, so every error it reports marks the
        // load failed.
        hasError = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty url is left to the WebView.
        if (TextUtils.isEmpty(url)) return false;
        String scheme = Uri.parse(url).getScheme();
        boolean isHttp = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        // Returning false lets the WebView load the link itself; true means JumpUtils took it,
        // e.g. with isHtml false an https link loads in place while a tel: link is routed.
        if (isHttp && !isHtml) return false;
        JumpUtils.activityJump(view.getContext(), url);
        return true;
    }
}
