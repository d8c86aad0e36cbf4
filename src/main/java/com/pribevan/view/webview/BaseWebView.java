/*
 * WebView set up for app content: JavaScript, DOM storage and wide viewport are on, and a
 * WebViewClient keeps link navigation inside the view. A page can claim touches through a
 * JavaScript bridge, which takes effect only after setIsRequestDisallowInterceptTouchEvent(true).
 * The hosting screen passes file chooser and location permission results back through
 * onActivityResult and onRequestPermissionsResult, after the matching callbacks were stored.
 */
package com.pribevan.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import java.util.List;

/**
 * App WebView: JavaScript and DOM storage on, links open inside the view; the load listener is its
 * WebViewClient and the operation listener its WebChromeClient.
 */
public class BaseWebView extends WebView {
    private boolean isRequestDisallowInterceptTouchEvent;
    private boolean pageHoldsTouch;

    public BaseWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays pages out at their viewport width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * 上边距（dp），为压在网页上方的头部留出位置
     */
    public void setMargin(int topDp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Converts dp to pixels, for example 44dp at density 3 is 132px. The view must already
        // have margin layout params from its parent.
        params.topMargin = (int) (topDp * getResources().getDisplayMetrics().density);
        setLayoutParams(params);
    }

    public void setOnWebViewLoadListener(WebViewClient listener) {
        // Replacing the client drops the default one set in the constructor.
        setWebViewClient(listener);
    }

    public void setOnWebOperationListener(WebChromeClient listener) {
        setWebChromeClient(listener);
    }

    public void setIsRequestDisallowInterceptTouchEvent(boolean isRequestDisallowInterceptTouchEvent) {
        this.isRequestDisallowInterceptTouchEvent = isRequestDisallowInterceptTouchEvent;
    }

    /**
     * 注册供页面调用的触摸接口：页面在横滑区域内按下时调用 name.holdTouch(true)，父布局不再拦截
     */
    @SuppressLint("AddJavascriptInterface")
    public void addTouchJavascriptInterface(String name) {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void holdTouch(boolean hold) {
                // Set from the page's JavaScript; onTouchEvent reads it on later touches.
                pageHoldsTouch = hold;
            }
        }, name);
    }

    /**
     * 加载一段 html（正文、更新说明、活动简介），先引入 styles 样式表，后引入 scripts 脚本
     */
    public void loadDataWithBaseURL(String html, List<String> scripts, List<String> styles) {
        StringBuilder builder = new StringBuilder();
        // Stylesheets go before the html and scripts after it, so scripts come after the markup.
        // Null lists and null entries are skipped.
        if (styles != null) {
            for (String style : styles) {
                if (style != null)
                    builder.append("<link rel=\"stylesheet\" href=\"").append(style).append("\"/>");
            }
        }
        if (html != null) builder.append(html);
        if (scripts != null) {
            for (String script : scripts) {
                if (script != null)
                    builder.append("<script src=\"").append(script).append("\"></script>");
            }
        }
        // Loads the result as utf-8 html with no base URL and no history URL.
        loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While both flags are set, the parent is told not to intercept on every event of the
        // gesture, and it is released again on UP or CANCEL.
        if (isRequestDisallowInterceptTouchEvent && pageHoldsTouch && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }

    // text size, file chooser and location prompt results handed back by the screen
    private ValueCallback<Uri[]> fileCallback;
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    /** 字号缩放百分比，如 100 为正常 */
    public void setTextSize(int zoom) {
        getSettings().setTextZoom(zoom);
    }

    /** 网页选择文件时，等待界面把选择结果交回 */
    public void setFileCallback(ValueCallback<Uri[]> fileCallback) {
        // A pending callback is answered with null before it is replaced, so every chooser request
        // gets exactly one answer.
        if (this.fileCallback != null) this.fileCallback.onReceiveValue(null);
        this.fileCallback = fileCallback;
    }

    /** 网页请求定位时，等待界面交回定位权限结果 */
    public void setGeolocationCallback(String origin, GeolocationPermissions.Callback callback) {
        geoOrigin = origin;
        geoCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileCallback == null) return;
        // Any request code is accepted while a chooser is pending; a cancel or missing data gives
        // null, the same as choosing nothing.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result cannot answer the same request twice.
        fileCallback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (geoCallback == null) return;
        // Only the first result counts; empty or missing results count as denied.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // retain is false, so the decision applies to this request only and is not remembered for
        // the origin.
        geoCallback.invoke(geoOrigin, granted, false);
        geoCallback = null;
    }
}
