// Stand-in for UMeng's analytics SDK (com.umeng.analytics): page start and end are kept in memory
// (pages now open, in order), nothing is sent.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> openPages = new ArrayList<>();

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static List<String> getOpenPages() {
        return openPages;
    }
}
