package com.renvanex.passport;

/**
 * Answer of asking which mobile number or email an account has bound.
 */
public interface OnQueryBindedListener {
    void onSuccess(String value);

    void onFailure(int errorCode, String message);
}
