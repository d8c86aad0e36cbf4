// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: writes messages into outputStream.
package com.xiaomi.core;

import java.io.ByteArrayOutputStream;

public class MessageSerializer {
    public final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    public final Protocol protocol;

    public MessageSerializer(ProtocolFactory factory) {
        protocol = factory.getProtocol(new Transport() {
            @Override
            public int read(byte[] buf, int off, int len) throws ThriftException {
                throw new ThriftException("write-only transport");
            }

            @Override
            public void write(byte[] buf, int off, int len) {
                outputStream.write(buf, off, len);
            }
        });
    }
}
