// Stand-in for SafeDK's instrumented package manager call: it passes the call through.
package com.safedk.android.internal.partials;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class DralatecPackagemanagerBridge {
    public static List<ApplicationInfo> packageManagerGetInstalledApplications(PackageManager manager, int flags) {
        return manager.getInstalledApplications(flags);
    }
}
