// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: reads from buffer between position and endPosition.
package com.xiaomi.core;

public final class MemoryInputTransport extends Transport {
    public byte[] buffer;
    public int position;
    public int endPosition;

    @Override
    public int read(byte[] buf, int off, int len) throws ThriftException {
        int n = Math.min(len, endPosition - position);
        if (n < len) throw new ThriftException("end of buffer");
        System.arraycopy(buffer, position, buf, off, n);
        position += n;
        return n;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws ThriftException {
        throw new ThriftException("read-only transport");
    }
}
