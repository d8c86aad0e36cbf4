// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: class lookup by name.
package com.xiaomi.core;

public final class ReflectTools {
    public static Class<?> findClass(ClassLoader loader, String name) throws ClassNotFoundException {
        return loader == null ? Class.forName(name) : Class.forName(name, true, loader);
    }
}
