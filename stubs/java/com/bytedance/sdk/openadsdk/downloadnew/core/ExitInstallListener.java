// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the exit-install callback.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
