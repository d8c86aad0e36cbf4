// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: file and stream helpers.
package com.xiaomi.core;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class IoTools {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** Creates the file and its folders if needed; false when it can't be made. */
    public static boolean ensureFileExists(File file) {
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }
}
