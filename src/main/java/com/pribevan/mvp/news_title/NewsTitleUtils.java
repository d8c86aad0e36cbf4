/*
 * Lazily created singleton that maps each tab config to its fragment, kept in insertion order.
 */
package com.pribevan.mvp.news_title;

import android.support.v4.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 底部 tab 配置与其页面的对应关系
 */
public class NewsTitleUtils {
    private static NewsTitleUtils instance;
    /**
     * MainTabBean does not override equals or hashCode, so lookups match only the same bean
     * instance that was put.
     */
    private final Map<MainTabBean, Fragment> tabFragments = new LinkedHashMap<>();

    public static NewsTitleUtils getInstance() {
        if (instance == null) {
            instance = new NewsTitleUtils();
        }
        return instance;
    }

    public void put(MainTabBean tab, Fragment fragment) {
        tabFragments.put(tab, fragment);
    }

    public Fragment get(MainTabBean tab) {
        return tabFragments.get(tab);
    }
}
