/*
 * Callback through which a scan reports either a decoded result or a failure.
 */
package com.pribevan.scanner.callback;

import com.google.zxing.Result;

public interface ScanCallback {

    void onSuccess(Result result);

    void onFail();
}
