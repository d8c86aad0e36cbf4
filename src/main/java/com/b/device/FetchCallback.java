package com.b.device;

/**
 * Answer of DeviceInfo.fetchDataAsync: the value for the key, or why there is none.
 */
public interface FetchCallback {
    void onResult(String data);

    /**
     * Called instead of onResult when no value can be given.
     */
    void onError(String message);
}
