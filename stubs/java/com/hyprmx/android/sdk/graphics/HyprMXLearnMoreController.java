// Stand-in for the HyprMX SDK (com.hyprmx.android): named only as X.class.
package com.hyprmx.android.sdk.graphics;

public class HyprMXLearnMoreController {
}
