// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: its entry, which must be
// called with the application context before the SDK is used.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
