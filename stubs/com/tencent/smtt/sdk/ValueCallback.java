// Stand-in for the Tencent TBS SDK (not served): the callback its calls answer through.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
