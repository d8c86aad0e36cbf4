package com.renvanex.passport;

/**
 * Answer of an SMS captcha request.
 */
public interface OnGetSmsCaptchaListener {
    void onSuccess(String message);

    void onFailure(int errorCode, String message);
}
