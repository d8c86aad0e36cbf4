/*
 * Process-wide singleton keeping the most recent login type as an int, -1 until setLoginType is
 * first called.
 */
package com.pribevan.xsb.loginregister.utils;

/**
 * 最近一次登录成功的登录方式
 */
public class LoginTypeHolder {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final LoginTypeHolder INSTANCE = new LoginTypeHolder();
    private int loginType = -1;

    public static LoginTypeHolder getInstance() {
        return INSTANCE;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
