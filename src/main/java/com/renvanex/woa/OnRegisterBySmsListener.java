package com.renvanex.woa;

/**
 * Answer of a register by SMS captcha: the session of the new account, or why not.
 */
public interface OnRegisterBySmsListener {
    /**
     * Fields missing from the service's answer arrive as null here.
     */
    void onSuccess(TokenInfo tokenInfo);

    void onFailure(int errorCode, String message);
}
