// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: a Protocol with no length limit.
package com.xiaomi.core;

public class DefaultProtocolFactory implements ProtocolFactory {
    @Override
    public Protocol getProtocol(Transport transport) {
        return new Protocol(transport, Integer.MAX_VALUE);
    }
}
