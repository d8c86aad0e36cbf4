/*
 * Receives the outcome of an enqueued Call, either a response or an exception.
 */
package com.getui.gtc.http;

public interface Callback {
    void onFailure(Call call, Exception e);

    void onResponse(Call call, Response2 response);
}
