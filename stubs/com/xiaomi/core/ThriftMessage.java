// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: a message that writes and reads itself through a Protocol.
package com.xiaomi.core;

public interface ThriftMessage {
    void read(Protocol protocol) throws ThriftException;

    void write(Protocol protocol) throws ThriftException;
}
