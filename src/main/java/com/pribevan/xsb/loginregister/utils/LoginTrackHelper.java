/*
 * Sends login-screen click events to StatisticsManager, all with event id "A0001" and the page
 * name "登录页". The private track builds events that need no parameters. The other methods add a
 * "source" parameter for the entry screen. The trackClick overloads tell third-party, SMS-code and
 * password clicks apart only by their argument lists.
 */
package com.pribevan.xsb.loginregister.utils;

import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsManager;

/**
 * 登录页的点击统计；source 为入口：1 短信登录，4 密码登录，6 重置密码
 */
public class LoginTrackHelper {
    private static final String PAGE = "登录页";

    /**
     * Events built here carry no parameters; the type is passed straight through.
     */
    private static void track(String name, String type) {
        StatisticsManager.onEvent(StatisticsEvent.create(name, "A0001", type, PAGE));
    }

    public static void trackBack() {
        track("返回", "Back");
    }

    public static void trackClose() {
        track("关闭登录页", "Close");
    }

    /** 第三方登录点击 */
    public static void trackClick(int source) {
        // Uses the fixed type "Login" plus the entry source, the same shape as the cancel,
        // other-account and register events.
        StatisticsManager.onEvent(StatisticsEvent.create("第三方登录点击", "A0001", "Login", PAGE).putParam("source", source));
    }

    /** 获取验证码点击，记下按钮当时的文字（首次获取或重新获取） */
    public static void trackClick(int source, CountDownButton button) {
        // The button's label at click time tells a first request from a resend: "获取验证码" before the
        // first countdown, "重新获取" afterwards.
        StatisticsManager.onEvent(StatisticsEvent.create("获取验证码点击", "A0001", "Login", PAGE)
                .putParam("source", source).putParam("buttonText", String.valueOf(button.getText())));
    }

    /** 密码登录点击 */
    public static void trackClick() {
        track("密码登录点击", "Login");
    }

    public static void trackCancel(int source) {
        StatisticsManager.onEvent(StatisticsEvent.create("第三方授权取消", "A0001", "Login", PAGE).putParam("source", source));
    }

    public static void trackOtherAccountLogin(int source) {
        StatisticsManager.onEvent(StatisticsEvent.create("其他账号登录", "A0001", "Login", PAGE).putParam("source", source));
    }

    public static void trackRegisterNow(int source) {
        StatisticsManager.onEvent(StatisticsEvent.create("现在注册", "A0001", "Login", PAGE).putParam("source", source));
    }

    public static void trackResetPasswordConfirm() {
        track("去重置密码", "Login");
    }

    public static void trackResetPasswordCancel() {
        track("取消重置密码", "Login");
    }
}
