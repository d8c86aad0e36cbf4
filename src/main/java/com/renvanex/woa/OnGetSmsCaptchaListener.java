package com.renvanex.woa;

/**
 * Answer of an SMS captcha request: the service's word that the SMS went out, or why not.
 */
public interface OnGetSmsCaptchaListener {
    /**
     * message is the action's result message.
     */
    void onSuccess(String message);

    void onFailure(int errorCode, String message);
}
