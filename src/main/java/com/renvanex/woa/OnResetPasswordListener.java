package com.renvanex.woa;

/**
 * Answer of a password reset.
 */
public interface OnResetPasswordListener {
    void onSuccess();

    /**
     * Keep this public with (int, String): WoaService calls it by reflection.
     */
    void onFailure(int errorCode, String message);
}
