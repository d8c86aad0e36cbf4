// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: where a Protocol reads and writes bytes.
package com.xiaomi.core;

public abstract class Transport {
    public abstract int read(byte[] buf, int off, int len) throws ThriftException;

    public abstract void write(byte[] buf, int off, int len) throws ThriftException;
}
