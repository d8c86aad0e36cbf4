// Stand-in for UMeng's analytics SDK (com.umeng.analytics): page start and end are taken, nothing
// is kept or sent.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
