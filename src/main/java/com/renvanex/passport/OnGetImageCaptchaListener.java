package com.renvanex.passport;

/**
 * Answer of an image captcha request: the picture to show.
 */
public interface OnGetImageCaptchaListener {
    void onSuccess(byte[] image);

    void onFailure(int errorCode, String message);
}
