// Stand-in for the Tencent TBS SDK (not served): the reader "core" is TbsReaderView of this
// folder, ready at once; opening with another app hands the file to the system (ACTION_VIEW).
package com.tencent.smtt.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;

public class QbSdk {
    private static boolean coreInited;
    private static TbsListener listener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    /** 初始化阅读内核；回调在主线程稍后执行，如同真实内核加载完成 */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (callback != null) {
                    callback.onViewInitFinished(true);
                    callback.onCoreInitFinished();
                }
            }
        });
    }

    private static final HashMap<String, Object> tbsSettings = new HashMap<>();

    /** 内核加载设置（如 use_speedy_classloader），记下供加载时读取 */
    public static void initTbsSettings(java.util.Map<String, Object> settings) {
        if (settings != null) tbsSettings.putAll(settings);
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void setTbsListener(TbsListener tbsListener) {
        listener = tbsListener;
    }

    /**
     * 用其他应用打开文件；回调 "opened" 或 "failed"
     */
    public static int openFileReader(Context context, String path, HashMap<String, String> params, ValueCallback<String> callback) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        boolean opened;
        try {
            context.startActivity(intent);
            opened = true;
        } catch (ActivityNotFoundException | SecurityException e) {
            opened = false;
        }
        if (callback != null) callback.onReceiveValue(opened ? "opened" : "failed");
        return opened ? 1 : -1;
    }

    /**
     * Empty here, because openFileReader hands the file to another app and keeps no reader of its
     * own to close; in TBS this call closes the reader that openFileReader opened.
     */
    public static void closeFileReader(Context context) {
    }
}
