// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: a Protocol that refuses strings longer than the input.
package com.xiaomi.core;

public class SizedProtocolFactory implements ProtocolFactory {
    private final int size;

    public SizedProtocolFactory(int size) {
        this.size = size;
    }

    @Override
    public Protocol getProtocol(Transport transport) {
        return new Protocol(transport, size);
    }
}
