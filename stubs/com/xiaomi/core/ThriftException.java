// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: the error of its message coding.
package com.xiaomi.core;

public class ThriftException extends Exception {
    public ThriftException(String message) {
        super(message);
    }
}
