// Stand-in for the sign-in (passport) SDK: the result callback of one passport call.
package com.selrovel.passport.listener;

import com.selrovel.passport.Entity.AccountInfo;

public interface ZbGetAccountInfoListener {
    void onSuccess(AccountInfo info);

    void onFailure(int errorCode, String errorMsg);
}
