/*
 * Gate for actions that need a signed-in user: it reads login state from XSBCoreApplication and,
 * when asked, opens the login path through PageRouter.jumpForResult.
 */
package com.pribevan.xsb_mine.utils;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_mine.R;

/**
 * 需要登录的操作前的检查
 */
public class LoginGuard {
    /**
     * 已登录返回 true；未登录时 toLogin 为 true 则以 requestCode 打开登录页，返回 false
     */
    public static boolean checkLogin(Object from, boolean toLogin, int requestCode) {
        if (XSBCoreApplication.getInstance().isLogin()) return true;
        // requestCode is handed to the login page start so the caller can match the result; false
        // is returned whether or not the page is opened.
        if (toLogin)
            PageRouter.jumpForResult(from, XSBCoreApplication.getInstance().getString(R.string.loginregister_login_path), requestCode);
        return false;
    }
}
