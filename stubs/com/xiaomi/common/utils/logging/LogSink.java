// Stand-in for the Xiaomi common logging library, which is not served: a sink for verbose log output.
package com.xiaomi.common.utils.logging;

public interface LogSink {
    void logVerbose(String msg);

    void logVerboseWithThrowable(String msg, Throwable th);
}
