package com.renvanex.passport;

/**
 * Answer of a register: the session of the new account.
 */
public interface OnRegisterListener {
    void onSuccess(String sessionId);

    void onFailure(int errorCode, String message);
}
