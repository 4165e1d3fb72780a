// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the SDK's resource ids that the ads code reads.
package com.bytedance.sdk.openadsdk;

public final class R {
    public static final class id {
        public static int tt_insert_ad_img;
    }
}
