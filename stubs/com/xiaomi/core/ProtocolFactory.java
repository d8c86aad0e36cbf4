// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: makes the Protocol over a Transport.
package com.xiaomi.core;

public interface ProtocolFactory {
    Protocol getProtocol(Transport transport);
}
