/*
 * Process-wide registry of in-flight ApiCall objects, added and removed under the instance lock.
 * cancel(tag) gathers the matches first and cancels them after leaving the lock, because
 * ApiCall.cancel calls remove, which would otherwise change the list while it is being iterated.
 */
package com.core.network;

import com.core.network.api.ApiCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录进行中的请求，按 tag 取消
 */
public class ApiCallManager {
    private static final ApiCallManager INSTANCE = new ApiCallManager();

    private final List<ApiCall> calls = new ArrayList<>();

    public static ApiCallManager get() {
        return INSTANCE;
    }

    public synchronized void add(ApiCall call) {
        calls.add(call);
    }

    public synchronized void remove(ApiCall call) {
        calls.remove(call);
    }

    /**
     * 取消该 tag 的全部请求
     */
    public void cancel(Object tag) {
        if (tag == null) return;
        List<ApiCall> toCancel = new ArrayList<>();
        synchronized (this) {
            for (ApiCall call : calls) {
                // Tags are compared by identity, so an equal but distinct object does not match.
                if (call.getTag() == tag) toCancel.add(call);
            }
        }
        for (ApiCall call : toCancel) {
            call.cancel();
        }
    }
}
