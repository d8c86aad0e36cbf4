/*
 * Forwards page events from a web view to the page held as v. Load progress drives that page's
 * progress bar, and a received title goes to its IWebView callback. A file-chooser request is
 * parked on the BaseWebView as a callback while the Activity starts a content picker. A
 * geolocation request is parked the same way while the Activity asks for the location permission.
 * The two public request codes tag those launches so their answers can be told apart. When newApp
 * is set, a page asking for a new window gets a throwaway view whose navigation is loaded in the
 * opening view instead.
 */
package com.pribevan.web.weblistener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pribevan.mvp.view.IBaseView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.IProgressWebView;
import com.pribevan.web.IWebView;

/**
 * 网页操作监听：加载进度、标题、选择文件和定位请求
 */
public class WebOperationListener extends WebChromeClient {
    /**
     * Request code passed to startActivityForResult for the file picker; it is public so the
     * Activity's result handling can recognise the answer.
     */
    public static final int FILE_CHOOSER_REQUEST = 7001;
    public static final int LOCATION_PERMISSION_REQUEST = 7002;
    /**
     * May be null: progress and title callbacks then do nothing, the file chooser returns false
     * and geolocation is denied.
     */
    private final IBaseView v;
    /** 是否是新开的应用页面（网页打开的新窗口也在本页面加载） */
    private final boolean newApp;

    private WebOperationListener(IBaseView v, boolean newApp) {
        this.v = v;
        this.newApp = newApp;
    }

    public static WebOperationListener create(IBaseView v, boolean newApp) {
        return new WebOperationListener(v, newApp);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only a page implementing IProgressWebView has a bar; the bar hides once progress reaches
        // 100, e.g. 40 shows it at 40 and 100 hides it.
        ProgressBar bar = v instanceof IProgressWebView ? ((IProgressWebView) v).getProgressBar() : null;
        if (bar != null) {
            bar.setProgress(newProgress);
            bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (v instanceof IWebView && view instanceof BaseWebView) {
            ((IWebView) v).onLoadUrlTitle((BaseWebView) view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false leaves the request to WebView's default handling with the callback
        // unused; startActivityForResult needs an Activity, not just a context.
        if (!(webView instanceof BaseWebView) || !(v != null && v.getMyContext() instanceof Activity)) return false;
        ((BaseWebView) webView).setFileCallback(filePathCallback);
        // Any MIME type is offered, limited to content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        ((Activity) v.getMyContext()).startActivityForResult(intent, FILE_CHOOSER_REQUEST);
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only an IWebView page can supply the BaseWebView that keeps the geolocation callback
        // until the permission answer arrives.
        WebView webView = v instanceof IWebView ? ((IWebView) v).getWebView() : null;
        if (!(webView instanceof BaseWebView) || !(v.getMyContext() instanceof Activity)) {
            // Denied and not retained (the last argument false), so the page may ask again on a
            // later request.
            callback.invoke(origin, false, false);
            return;
        }
        ((BaseWebView) webView).setGeolocationCallback(origin, callback);
        ((Activity) v.getMyContext()).requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        // Returning false tells WebView that no new window was created.
        if (!newApp) return false;
        // WebView hands the transport in resultMsg.obj; setting a view on it and sending the
        // message is how the new window is delivered.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // A web view cannot host its own popup: the new window gets its own view, which hands its
        // address to this page to load.
        WebView popup = new WebView(view.getContext());
        popup.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView popupView, String url) {
                view.loadUrl(url);
                // Returning true stops the popup from loading the URL itself.
                return true;
            }
        });
        transport.setWebView(popup);
        // Must follow setWebView, since WebView attaches the popup when this message arrives.
        resultMsg.sendToTarget();
        return true;
    }
}
