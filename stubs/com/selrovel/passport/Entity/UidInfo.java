// Stand-in for the sign-in (passport) SDK: a third-party user id looked up by access token.
package com.selrovel.passport.Entity;

public class UidInfo {
    private String uid;

    public UidInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
