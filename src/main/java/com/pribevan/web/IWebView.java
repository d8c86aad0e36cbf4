/*
 * Contract for a screen hosting a web page; NewsJavaScriptObjectInterface calls saveSubscribeEvent
 * with the subscriptions a page registers, and getSubscribeEvent reads them back.
 */
package com.pribevan.web;

import android.view.View;
import android.webkit.WebView;

import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;

/**
 * 承载网页的界面：保存网页订阅的事件，并把事件回传给网页
 */
public interface IWebView {
    /**
     * Receives a freshly built object on each subscribe call from the bridge, whose event list is
     * never null.
     */
    void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events);

    Zjrb_Save_cp_subscribe_event getSubscribeEvent();

    /**
     * 通知网页它订阅的事件
     */
    void subscribe_event(String event, String key, String values, String _cp_event);

    WebView getWebView();

    /** 网页所在的父布局 */
    View getWebViewParentView();

    /** 网页标题加载完成 */
    void onLoadUrlTitle(BaseWebView webView, String title);

    /** 注册网络变化的广播，通知订阅了网络变化的网页 */
    void registerNetReceiver();

    NewsJavaScriptObjectInterface getJavaScriptObjectInterface();
}
