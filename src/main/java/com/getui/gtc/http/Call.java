/*
 * A request that runs either blocking, through execute, or in the background, through enqueue.
 */
package com.getui.gtc.http;

import java.io.IOException;

public interface Call {
    Request request();

    Response2 execute() throws IOException;

    void enqueue(Callback callback);
}
