package com.renvanex.passport;

/**
 * Answer of switching sign-in by mobile number or email on or off.
 */
public interface IResult {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
