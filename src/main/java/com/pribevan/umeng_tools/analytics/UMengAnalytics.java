/*
 * Reports page start and page end to MobclickAgent under the page name given, with one static call
 * for each.
 */
package com.pribevan.umeng_tools.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计
 */
public class UMengAnalytics {
    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
