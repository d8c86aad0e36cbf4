// Stand-in for the sign-in (passport) SDK: whether a phone number or third-party account is known.
package com.selrovel.passport.Entity;

public class CheckPhoneInfo {
    private boolean exist;

    public CheckPhoneInfo(boolean exist) {
        this.exist = exist;
    }

    public boolean isExist() {
        return exist;
    }
}
