/*
 * Binds a Request to its HttpClient and runs it in one of two ways. execute registers with the
 * client's dispatcher and performs the request on the caller's thread. enqueue wraps the call in
 * AsyncCall, which the dispatcher runs later and which sends the response or exception to the
 * callback. Both paths tell the dispatcher when the call has finished.
 */
package com.getui.gtc.http;

import java.io.IOException;

final class RealCall implements Call {
    final HttpClient client;
    final Request request;

    RealCall(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response2 execute() throws IOException {
        client.dispatcher.executed(this);
        try {
            return HttpClient.execute(this);
        } finally {
            // This sits in finally so the dispatcher hears that the call ended even when execution
            // throws.
            client.dispatcher.finishedSync(this);
        }
    }

    @Override
    public void enqueue(Callback callback) {
        client.dispatcher.enqueue(new AsyncCall(this, callback));
    }

    static final class AsyncCall implements Runnable {
        final RealCall realCall;
        final Callback callback;

        AsyncCall(RealCall realCall, Callback callback) {
            this.realCall = realCall;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Response2 response = HttpClient.execute(realCall);
                if (callback != null) callback.onResponse(realCall, response);
            } catch (Exception e) {
                if (callback != null) callback.onFailure(realCall, e);
            } finally {
                realCall.client.dispatcher.finishedAsync(this);
            }
        }
    }
}
