// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the banner ad passed to the load callback.
package com.bytedance.sdk.openadsdk;

public class TTBannerAd {
}
