/*
 * Thin router entry: both overloads hand the context or fragment to Navigator.with and return its
 * result unchanged.
 */
package com.pribevan.mvp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.torvavel.router.Navigator;

/**
 * 路由入口：Nav.with(context).toPath("/path")
 */
public class Nav {
    public static Navigator with(Context context) {
        return Navigator.with(context);
    }

    public static Navigator with(Fragment fragment) {
        return Navigator.with(fragment);
    }
}
