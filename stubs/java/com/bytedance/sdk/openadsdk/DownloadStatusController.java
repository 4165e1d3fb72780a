// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the download status controller.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
