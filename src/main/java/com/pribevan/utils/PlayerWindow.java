/*
 * A static set of open windows, shared within the package; remove drops one, and does nothing if
 * it is not in the set.
 */
package com.pribevan.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 播放页上方打开的窗口（如评论输入框）；窗口关闭时移除
 */
public class PlayerWindow {
    static final Set<Object> windows = new HashSet<>();

    public static void remove(Object window) {
        windows.remove(window);
    }
}
