/*
 * Every overload ends in JumpUtils.activityObjectJump. Plain jumps pass -1 as the request code,
 * and the for-result variants pass the caller's code, with a null Bundle when none is given.
 */
package com.pribevan.xsb_mine.utils;

import android.os.Bundle;

import com.pribevan.mvp.utils.JumpUtils;

/**
 * 我的模块的页面跳转：from 为 Context 或 Fragment，path 为路由路径或完整链接
 */
public class PageRouter {
    public static void jump(Object from, String path) {
        jump(from, path, null);
    }

    public static void jump(Object from, String path, Bundle bundle) {
        JumpUtils.activityObjectJump(from, path, bundle, -1);
    }

    public static void jumpForResult(Object from, String path, int requestCode) {
        jumpForResult(from, path, null, requestCode);
    }

    public static void jumpForResult(Object from, String path, Bundle bundle, int requestCode) {
        JumpUtils.activityObjectJump(from, path, bundle, requestCode);
    }
}
