// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: the listener it answers.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
