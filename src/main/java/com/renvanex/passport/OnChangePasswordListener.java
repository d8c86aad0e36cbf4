package com.renvanex.passport;

/**
 * Answer of a password change.
 */
public interface OnChangePasswordListener {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
