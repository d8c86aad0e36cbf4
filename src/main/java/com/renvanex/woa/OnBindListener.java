package com.renvanex.woa;

/**
 * Answer of binding a mobile number to the signed-in account.
 */
public interface OnBindListener {
    /**
     * mobile is the answer's MOBILE field, null if the service left it out.
     */
    void onSuccess(String mobile);

    /**
     * Keep this public with (int, String): WoaService calls it by reflection.
     */
    void onFailure(int errorCode, String message);
}
