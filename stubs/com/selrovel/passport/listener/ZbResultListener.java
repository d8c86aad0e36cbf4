// Stand-in for the sign-in (passport) SDK: the result callback of one passport call.
package com.selrovel.passport.listener;


public interface ZbResultListener {
    void onSuccess();

    void onFailure(int errorCode, String errorMsg);
}
