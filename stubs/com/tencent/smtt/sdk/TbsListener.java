// Stand-in for the Tencent TBS SDK (not served): listener of the core download and install; the
// stand-in has no core to download, so nothing calls it.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
