// Stand-in for the sign-in (passport) SDK: the auth code a login gives, for the app's backend to check.
package com.selrovel.passport.Entity;

public class AuthInfo {
    private String code;

    public AuthInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
