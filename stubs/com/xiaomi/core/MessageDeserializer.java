// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: reads messages from the bytes set on transport.
package com.xiaomi.core;

public class MessageDeserializer {
    public final MemoryInputTransport transport = new MemoryInputTransport();
    public final Protocol protocol;

    public MessageDeserializer(ProtocolFactory factory) {
        protocol = factory.getProtocol(transport);
    }
}
