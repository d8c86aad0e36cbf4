// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: where the core reports a caught error.
package com.amap.api.services.a;

import android.util.Log;

public class du {
    public static void a(Throwable t, String className, String method) {
        Log.w("AMapSearch", className + "." + method + ": " + t);
    }
}
