/*
 * Outcome interface for BaseTask; each exe() leads to at most one of these calls.
 */
package com.core.network.callback;

/**
 * 请求回调，在主线程回调
 */
public interface ApiCallback<T> {

    void onCancel();

    void onSuccess(T result);

    void onError(String message, int code);
}
