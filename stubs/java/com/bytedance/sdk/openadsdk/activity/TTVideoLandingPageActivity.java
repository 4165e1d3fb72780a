// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): named only as X.class.
package com.bytedance.sdk.openadsdk.activity;

public class TTVideoLandingPageActivity {
}
