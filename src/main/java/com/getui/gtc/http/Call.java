package com.getui.gtc.http;

import java.io.IOException;

public interface Call {
    ClickThrottle request();

    Response2 execute() throws IOException;

    void enqueue(Callback callback);
}
