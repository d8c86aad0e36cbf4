/*
 * Debug logger whose levels all go through debug. When debug output is enabled, messages are
 * joined and appended with a timestamp to a per-day file under external storage; otherwise they
 * are dropped. setDebugEnabled flips the switch, and the class lock serializes writes.
 */
package com.getui.gtc.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调试日志工具类。
 */
public final class Logger {
    private static String logTag = "";
    private static boolean debugEnabled;

    /**
     * 写入日志文件。
     *
     * @param content 日志内容
     */
    private static synchronized void writeToFile(String content) {
        try {
            // 按天生成日志文件
            String fileSuffix = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // 检查外部存储是否已挂载
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return;
            }

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/lib";
            File dir = new File(path);
            if (!dir.exists()) {
                // Only one directory level is created. If creation fails, createNewFile below
                // throws and the write is silently dropped.
                dir.mkdir();
            }

            try {
                // The name is logTag, the day and ".log". The stream is opened in append mode, so
                // earlier lines are kept.
                File file = new File(path, logTag + "." + fileSuffix + ".log");
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream writer = new FileOutputStream(file, true);
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // Each line is the timestamp, a "|" and the content, ending in CRLF.
                    writer.write((format + "|" + content + "\r\n").getBytes());
                    writer.close();
                }
            } catch (Exception e) {
                // 写入失败时忽略
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 设置是否启用调试日志。
     *
     * @param debugEnabled 标志
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;

    }

    /**
     * 输出 INFO 级别的日志。
     *
     * @param msg 日志内容描述
     */
    public static void info(String... msg) {
        // info, warn and error differ only in name: all three write to the same file with no level
        // marker.
        debug(joinMessages(msg));
    }

    public static void warn(String... msg) {
        debug(joinMessages(msg));
    }

    public static void error(String... msgs) {
        debug(joinMessages(msgs));
    }

    public static void debug(String... msg) {
        // With debugging off nothing is written. With it on, even an empty message, such as from
        // info() with no arguments, writes a timestamp-only line.
        if (debugEnabled) {
            writeToFile(joinMessages(msg));
        }
    }

    private static String joinMessages(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            // Null and empty parts are skipped and the rest are joined with no separator, so ("a",
            // null, "b") gives "ab".
            if (!TextUtils.isEmpty(msg)) {
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
