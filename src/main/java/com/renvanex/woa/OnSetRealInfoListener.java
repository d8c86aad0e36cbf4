package com.renvanex.woa;

/**
 * Answer of setting the real name and id card number.
 */
public interface OnSetRealInfoListener {
    void onSuccess();

    /**
     * Keep this public with (int, String): WoaService calls it by reflection.
     */
    void onFailure(int errorCode, String message);
}
