package com.renvanex.woa;

/**
 * Answer of a sign-in: the session of the account, or why not.
 */
public interface OnLoginListener {
    /**
     * WoaSdk already holds this TokenInfo when this is called.
     */
    void onSuccess(TokenInfo tokenInfo);

    void onFailure(int errorCode, String message);
}
