/*
 * Bridges a web page and its hosting screen both ways: subscribe_event, the only method page
 * script can call, parses a subscription and stores it on an IWebView host, while the static
 * callbacks build a javascript: URL with getJs and JsonBuilder and load it to call a fixed page
 * function with location, activity-result or permission data.
 */
package com.pribevan.web.weblistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pribevan.dialog.PreviewImgDialog;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.web.IWebView;
import com.pribevan.web.JsonBuilder;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.bean.Zjrb_cp_subscribe_event;

import java.util.ArrayList;

/**
 * 注册给网页的 js 交互接口（网页里为 window.xsb），以及把界面上的结果（定位、页面返回、权限）回传网页
 */
public class NewsJavaScriptObjectInterface {
    /**
     * Screen this bridge serves; it is only used when it is also an IWebView.
     */
    private final IBaseView v;

    private NewsJavaScriptObjectInterface(IBaseView v) {
        this.v = v;
    }

    public static NewsJavaScriptObjectInterface get(IBaseView v) {
        return new NewsJavaScriptObjectInterface(v);
    }

    /**
     * 网页订阅事件，如 {"events":["sub_network_change"],"_cp_event":"cb"}；事件发生时回传给网页
     */
    @JavascriptInterface
    public void subscribe_event(String json) {
        // Screens that cannot store subscriptions ignore the call, so nothing is parsed.
        if (!(v instanceof IWebView)) return;
        JSONObject object = JSON.parseObject(json);
        // parseObject returns null for a null or empty string, so such requests are dropped.
        if (object == null) return;
        Zjrb_Save_cp_subscribe_event events = new Zjrb_Save_cp_subscribe_event();
        events._cp_event = object.getString("_cp_event");
        // The list is always created, so a request without "events" still replaces the saved
        // subscriptions, e.g. {"_cp_event":"cb"} stores zero events with callback cb.
        events.events = new ArrayList<>();
        JSONArray keys = object.getJSONArray("events");
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                events.events.add(new Zjrb_cp_subscribe_event(keys.getString(i)));
            }
        }
        ((IWebView) v).saveSubscribeEvent(events);
    }

    /**
     * 调用网页函数的脚本，如 getJs("f", "{\"a\":1}") 为 javascript:f({"a":1})
     */
    public static String getJs(String function, String json) {
        // A null json gives an empty argument list, e.g. getJs("f", null) is javascript:f().
        return "javascript:" + function + "(" + (json == null ? "" : json) + ")";
    }

    public static void onLocationCallBack(WebView webView, AMapLocation location) {
        // Nothing is sent to the page when either argument is null.
        if (webView == null || location == null) return;
        webView.loadUrl(getJs("location_callback", JsonBuilder.create()
                .put("latitude", location.getLatitude())
                .put("longitude", location.getLongitude())
                .put("address", location.getAddress())
                .put("city_code", location.getCityCode()).build()));
    }

    public static void onActivityResult(NewsJavaScriptObjectInterface nsi, int resultCode, int requestCode, WebView webView, Intent data) {
        // nsi is only checked for null and not otherwise used, so without a bridge the page gets
        // no callback.
        if (nsi == null || webView == null) return;
        webView.loadUrl(getJs("activity_result", JsonBuilder.create()
                .put("requestCode", requestCode)
                .put("success", resultCode == Activity.RESULT_OK).build()));
    }

    public static void onRequestPermissionsResult(NewsJavaScriptObjectInterface nsi, int requestCode, String[] permissions, int[] grantResults, WebView webView) {
        if (nsi == null || webView == null) return;
        // Starts true only for a non-empty array, then each entry must equal PERMISSION_GRANTED,
        // e.g. {GRANTED, DENIED} yields false and an empty array yields false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        webView.loadUrl(getJs("permission_result", JsonBuilder.create()
                .put("requestCode", requestCode)
                .put("granted", granted).build()));
    }

    /**
     * 图片浏览参数：pics 为 "HEADER:" 加以 "@:@" 相连的全部地址，url 为点开的那张
     */
    public static Bundle toPicBrowseBundle(String pics, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("pics", pics);
        bundle.putString("url", url);
        return bundle;
    }

    /**
     * 全屏查看点开的图片
     */
    public static void jumpToNewsPicBrowseActivity(Context context, Bundle bundle) {
        PreviewImgDialog dialog = new PreviewImgDialog(context);
        // Only the "url" entry is shown; "pics" is not read here.
        dialog.showCard(bundle.getString("url"));
        dialog.show();
    }
}
