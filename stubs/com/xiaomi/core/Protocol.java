// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: big-endian binary coding of numbers and strings
// (a length, then UTF-8); a string longer than maxLength is refused.
package com.xiaomi.core;

import java.nio.charset.StandardCharsets;

public class Protocol {
    protected final Transport transport;
    private final int maxLength;

    public Protocol(Transport transport, int maxLength) {
        this.transport = transport;
        this.maxLength = maxLength;
    }

    public void writeI32(int v) throws ThriftException {
        transport.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    public void writeString(String s) throws ThriftException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeI32(b.length);
        transport.write(b, 0, b.length);
    }

    public int readI32() throws ThriftException {
        byte[] b = new byte[4];
        transport.read(b, 0, 4);
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public String readString() throws ThriftException {
        int len = readI32();
        if (len < 0 || len > maxLength) throw new ThriftException("string length " + len);
        byte[] b = new byte[len];
        transport.read(b, 0, len);
        return new String(b, StandardCharsets.UTF_8);
    }
}
