/*
 * Copies the uid, accessToken and name entries out of a platform login map; a missing key leaves
 * that field null.
 */
package com.pribevan.umeng_tools.oauth.bean;

import java.util.Map;

/**
 * 第三方授权得到的用户信息
 */
public class UMengOAuthUserInfo {
    private final String uid;
    private final String accessToken;
    private final String name;

    public UMengOAuthUserInfo(Map<String, String> data) {
        uid = data.get("uid");
        accessToken = data.get("accessToken");
        name = data.get("name");
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getName() {
        return name;
    }
}
