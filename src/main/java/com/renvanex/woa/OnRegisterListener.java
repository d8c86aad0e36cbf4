package com.renvanex.woa;

/**
 * Answer of a register: the session of the new account, or why not.
 */
public interface OnRegisterListener {
    /**
     * Fields missing from the service's answer arrive as null here.
     */
    void onSuccess(TokenInfo tokenInfo);

    void onFailure(int errorCode, String message);
}
