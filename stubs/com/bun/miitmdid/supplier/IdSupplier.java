// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: the id it supplies.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    void shutDown();
}
