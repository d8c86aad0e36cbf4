// Stand-in for the desugar runtime's ThrowableExtension (added by the Android build when it
// desugars try-with-resources for old devices): here it prints the stack trace as Throwable does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
