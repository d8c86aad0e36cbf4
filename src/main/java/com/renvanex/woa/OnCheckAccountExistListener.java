package com.renvanex.woa;

/**
 * Answer of asking whether an account exists.
 */
public interface OnCheckAccountExistListener {
    /**
     * True only when the answer's EXIST field is exactly "1".
     */
    void onSuccess(boolean exist);

    void onFailure(int errorCode, String message);
}
