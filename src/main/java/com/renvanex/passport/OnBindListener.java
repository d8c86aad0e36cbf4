package com.renvanex.passport;

/**
 * Answer of binding a mobile number or email to an account.
 */
public interface OnBindListener {
    void onSuccess(String account);

    void onFailure(int errorCode, String message);
}
