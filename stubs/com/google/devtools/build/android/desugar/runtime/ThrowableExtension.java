// Stand-in for the desugar runtime's ThrowableExtension (Android's desugaring library, not served):
// only the member the app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
