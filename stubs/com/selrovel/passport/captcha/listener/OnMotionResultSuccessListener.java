// Stand-in for the sign-in (passport) SDK: told the token once a slide or word captcha is passed.
package com.selrovel.passport.captcha.listener;

public interface OnMotionResultSuccessListener {
    void onResultSuccess(String token);
}
