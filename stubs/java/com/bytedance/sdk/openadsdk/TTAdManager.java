// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the ad manager; it reports the SDK version it was given.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    private String sdkVersion;

    public String getSDKVersion() {
        return sdkVersion;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
