/*
 * Validates phone numbers against a precompiled pattern; null returns false instead of throwing.
 */
package com.pribevan.xsb.loginregister.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验：1 开头的 11 位数字
 */
public class PhoneNumberValidator {
    /**
     * 13800138000 matches, but a spaced "138 0013 8000" does not, so strip spaces first.
     */
    private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");

    public static boolean isValid(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }
}
