/*
 * Wraps an OkHttp Call together with its tag. cancel() stops the call and removes it from
 * ApiCallManager immediately, so the later removal in BaseTask's callback finds nothing.
 */
package com.core.network.api;

import com.core.network.ApiCallManager;

import okhttp3.Call;

/**
 * 一次已发出的请求，可按 tag 取消
 */
public class ApiCall {
    private final Call call;
    private final Object tag;

    public ApiCall(Call call, Object tag) {
        this.call = call;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        call.cancel();
        ApiCallManager.get().remove(this);
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }
}
