// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the download info passed to download callbacks.
package com.bytedance.sdk.openadsdk;

public class TTAppDownloadInfo {
}
