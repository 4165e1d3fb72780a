// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the entry point; it returns the one ad manager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
