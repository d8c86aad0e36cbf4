package com.renvanex.passport;

/**
 * Answer of asking whether sign-in by mobile number or email is on.
 */
public interface OnQueryStatusListener {
    void onSuccess(boolean enabled);

    void onFailure(int errorCode, String message);
}
