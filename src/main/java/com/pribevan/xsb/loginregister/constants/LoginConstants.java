package com.pribevan.xsb.loginregister.constants;

import com.pribevan.xsb.loginregister.utils.LoginManager;

/**
 * 登录模块的跳转参数与结果键
 * <p>
 * The login result travels as LoginManager's broadcast bundle, is copied by the login screen's
 * callback onto the intent that restarts it, and is read in onNewIntent, each step under its own
 * name; the names of one value share one key: success, cancel and login type.
 */
public class LoginConstants {
    /** 登录（绑定、合并）成功 */
    public static final String BIND_KEY = LoginManager.BIND_RESULT;
    /**
     * These four names are one string. Putting two of them into the same Bundle makes the second
     * overwrite the first.
     */
    public static final String KEY_MERGED = BIND_KEY;
    public static final String EXTRA_LOGIN_SUCCESS = BIND_KEY;
    public static final String KEY_CLEAR_TOP = BIND_KEY;
    /** 登录取消 */
    public static final String MERGE_KEY = LoginManager.MERGE_RESULT;
    /**
     * Same rule: all four cancel names share LoginManager.MERGE_RESULT.
     */
    public static final String KEY_CANCEL = MERGE_KEY;
    public static final String EXTRA_CANCELED = MERGE_KEY;
    public static final String KEY_SHOW_TIP = MERGE_KEY;
    /** 登录方式 */
    public static final String KEY_LOGIN_TYPE = "login_type";
    /**
     * Both aliases are "login_type".
     */
    public static final String EXTRA_LOGIN_TYPE = KEY_LOGIN_TYPE;
    public static final String KEY_REQUEST_TYPE = KEY_LOGIN_TYPE;

    /** 短信登录页的手机号（已注册） */
    public static final String KEY_PHONE_LOGIN = "phone_login";
    /** 短信登录页的手机号（未注册，登录即注册） */
    public static final String KEY_PHONE_REGISTER = "phone_register";
    /** 短信页返回的剩余倒计时（毫秒） */
    public static final String KEY_COUNTDOWN_MS = "countdown_ms";
    /** 换绑时的原手机号 */
    public static final String KEY_PHONE_NUMBER = "phone_number";
    /** 第三方账号绑定手机号 */
    public static final String KEY_THIRD_BIND = "third_bind";
    /** 重置密码页预填的手机号 */
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    /** 重置密码：已校验的手机号与短信验证码 */
    public static final String EXTRA_PHONE = "extra_phone";
    /**
     * Differs from EXTRA_PHONE_NUMBER. That key only prefills step one; this pair carries the
     * values step two checked.
     */
    public static final String EXTRA_CAPTCHA = "extra_captcha";
}
