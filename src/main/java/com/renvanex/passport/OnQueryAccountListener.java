package com.renvanex.passport;

/**
 * Answer of asking which accounts a mobile number has.
 */
public interface OnQueryAccountListener {
    void onSuccess(String[] accounts);

    void onFailure(int errorCode, String message);
}
