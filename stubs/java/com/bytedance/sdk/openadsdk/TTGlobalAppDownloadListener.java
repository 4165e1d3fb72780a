// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the global app download callback.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
    void onDownloadActive(TTAppDownloadInfo downloadInfo);

    void onDownloadPaused(TTAppDownloadInfo downloadInfo);

    void onDownloadFinished(TTAppDownloadInfo downloadInfo);

    void onInstalled(String fileName, String appName, long downloadId, int versionCode);

    void onDownloadFailed(TTAppDownloadInfo downloadInfo);
}
