package com.renvanex.passport;

/**
 * Answer of checking an SMS captcha.
 */
public interface OnValidateSmsCaptchListener {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
